/*
 * STAND-IN for the game's global score server, which is not part of this project.
 * It keeps the scores sent to it in memory, on this machine only:
 *   POST /scores with the body "NAME SCORE" records a score and answers with its rank;
 *   GET  /scores answers the table, one "rank. NAME SCORE" line each, highest first.
 * Start it before the game: java stubs/ScoreServer.java 8765
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ScoreServer
{
    static final class Entry
    {
        final String name;
        final int score;

        Entry(String name, int score)
        {
            this.name = name;
            this.score = score;
        }
    }

    final List<Entry> table = new ArrayList<Entry>();

    public static void main(String[] args) throws IOException
    {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Score server stand-in on http://localhost:" + server.getAddress().getPort() + "/scores");
    }

    /** serves /scores on the loopback address; port 0 takes a free one */
    static HttpServer start(int port) throws IOException
    {
        final ScoreServer scores = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/scores", exchange -> scores.handle(exchange));
        server.start();
        return server;
    }

    synchronized void handle(HttpExchange exchange) throws IOException
    {
        int status = 200;
        String answer;
        if ("POST".equals(exchange.getRequestMethod()))
        {
            String[] sent = read(exchange.getRequestBody()).trim().split(" ");
            try
            {
                Entry entry = new Entry(sent[0], Integer.parseInt(sent[1]));
                int rank = 0;
                while (rank < table.size() && table.get(rank).score >= entry.score)
                {
                    rank++;
                }
                table.add(rank, entry);
                answer = "Score sent: " + entry.name + " " + entry.score + ", rank " + (rank + 1);
            }
            catch (RuntimeException e)
            {
                status = 400;
                answer = "Expected NAME SCORE";
            }
        }
        else
        {
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < table.size(); i++)
            {
                lines.append(i + 1).append(". ").append(table.get(i).name).append(' ').append(table.get(i).score).append('\n');
            }
            answer = table.isEmpty() ? "No scores yet" : lines.toString();
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String read(InputStream in) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int b = in.read(); b != -1; b = in.read())
        {
            bytes.write(b);
        }
        return bytes.toString("UTF-8");
    }
}
