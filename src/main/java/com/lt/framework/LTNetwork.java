/*
 * Minimal HTTP helpers on HttpURLConnection. postJsonSync sends a JSON body and blocks for the
 * reply. sendGetAsync builds a query string and sends a GET on a new thread, only logging the
 * outcome. Both join the body line by line into Response.result, which drops the line breaks.
 */
package com.lt.framework;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class LTNetwork
{
    /**
     * Holds the status code and the joined body; result starts empty so lines can be appended to
     * it.
     */
    public static class Response
    {
        public int code;
        public String result;

        public Response ()
        {
            code = 0;
            result = "";
        }

        public String toString()
        {
            return "code:" + code + ", result:"+result;
        }
    }

    /**
     * Blocks on network I/O, so on Android it cannot run on the main thread. The body is written
     * and closed before connect and getResponseCode. For a status of 400 or more, getInputStream
     * throws, so the method throws IOException instead of returning the code.
     */
    public static Response postJsonSync(String url, String json) throws IOException
    {
        URL targetUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");

        DataOutputStream requestBody = new DataOutputStream(connection.getOutputStream());
        requestBody.write(json.getBytes("UTF-8"));
        requestBody.flush();
        requestBody.close();

        connection.connect();

        Response response = new Response();
        response.code = connection.getResponseCode();

        try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream())))
        {
            String lineData = null;
            while ((lineData = in.readLine()) != null)
            {
                response.result += lineData;
            }
        }
        finally
        {
            connection.disconnect();
        }

        return response;
    }

    /**
     * Returns at once with no result to the caller; success, an error status and any exception all
     * end up only in LTTool.log.
     */
    public static void sendGetAsync(String urlParam, Map<String, String> params)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlString = urlParam + LTTool.createURLParamString(params, false, true);
                // Every space is removed from the whole URL; the encoded parameter values hold none.
                urlString = urlString.replace(" ", "");

                try
                {
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.connect();

                    Response response = new Response();
                    response.code = connection.getResponseCode();

                    // As in postJsonSync, an error status makes getInputStream throw, which lands
                    // in the catch below.
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream())))
                    {
                        String lineData = null;
                        while ((lineData = in.readLine()) != null)
                        {
                            response.result += lineData;
                        }
                    }
                    finally
                    {
                        connection.disconnect();
                    }

                    LTTool.log("发送网络请求成功："+urlString +", 回复:"+response);
                }
                catch (Exception e)
                {
                    LTTool.log("发送网络请求错误："+urlString +", exception:"+e.getMessage());
                }
            }
        }).start();
    }
}
