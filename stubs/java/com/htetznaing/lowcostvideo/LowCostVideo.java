// Stand-in for the LowCostVideo library (no registry serves it): finds the video streams behind a URL.
package com.htetznaing.lowcostvideo;

import android.content.Context;
import android.os.Handler;

import com.htetznaing.lowcostvideo.Model.XModel;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LowCostVideo {
    private static final Pattern VIDEO_FILE = Pattern.compile("(?i)[^?#]*\\.(mp4|m3u8|webm)([?#].*)?");
    private static final Pattern SOURCE_TAG = Pattern.compile("(?i)<source\\b[^>]*>");
    private static final Pattern SRC = Pattern.compile("(?i)\\bsrc\\s*=\\s*[\"']([^\"']+)[\"']");
    private static final Pattern LABEL = Pattern.compile("(?i)\\b(?:label|size)\\s*=\\s*[\"']?([^\"'\\s>]+)");
    private static final Pattern LINK = Pattern.compile("(?i)https?://[^\"'\\s<>]+\\.(?:mp4|m3u8|webm)(?:\\?[^\"'\\s<>]*)?");
    private static final Pattern QUALITY = Pattern.compile("(?i)\\d{3,4}p");

    private final Handler handler;
    private OnTaskCompleted onTaskCompleted;

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<XModel> vidURL, boolean multiple_quality);

        void onError();
    }

    public LowCostVideo(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public void onFinish(OnTaskCompleted onTaskCompleted) {
        this.onTaskCompleted = onTaskCompleted;
    }

    /**
     * A video file URL is the one stream; any other page is fetched and its video links are
     * collected. The result is posted to the main thread, onError when nothing is found.
     */
    public void find(String url) {
        new Thread(() -> {
            ArrayList<XModel> list = new ArrayList<>();
            try {
                if (VIDEO_FILE.matcher(url).matches()) list.add(new XModel(url, quality(url)));
                else collect(url, fetch(url), list);
            } catch (Exception e) {
                list.clear();
            }
            handler.post(() -> {
                if (list.isEmpty()) onTaskCompleted.onError();
                else onTaskCompleted.onTaskCompleted(list, list.size() > 1);
            });
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    // <source> tags first, with their label or size; then plain links to video files.
    private static void collect(String page, String html, ArrayList<XModel> list) throws Exception {
        Map<String, String> found = new LinkedHashMap<>();
        Matcher tag = SOURCE_TAG.matcher(html);
        while (tag.find()) {
            Matcher src = SRC.matcher(tag.group());
            if (!src.find()) continue;
            String link = new URL(new URL(page), src.group(1)).toString();
            Matcher label = LABEL.matcher(tag.group());
            found.put(link, label.find() ? label.group(1) : quality(link));
        }
        Matcher link = LINK.matcher(html);
        while (link.find()) found.putIfAbsent(link.group(), quality(link.group()));
        for (Map.Entry<String, String> entry : found.entrySet()) list.add(new XModel(entry.getKey(), entry.getValue()));
    }

    private static String quality(String url) {
        Matcher matcher = QUALITY.matcher(url);
        return matcher.find() ? matcher.group() : "";
    }
}
