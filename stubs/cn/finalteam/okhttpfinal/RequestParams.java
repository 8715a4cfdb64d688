/*
 * Working replacement for cn.finalteam.okhttpfinal.RequestParams (OkHttpFinal, not served by any
 * registry): the form fields and files of one request, in the order they were added, and the task
 * key of the HttpCycleContext it belongs to. A null value is sent as "". A custom request body,
 * when set, replaces the form.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestParams {
    static final String DEFAULT_HTTP_TASK_KEY = "default_http_task_key";

    private final String httpTaskKey;
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();
    private RequestBody customRequestBody;

    public RequestParams() {
        this(null);
    }

    public RequestParams(HttpCycleContext cycleContext) {
        String key = cycleContext == null ? null : cycleContext.getHttpTaskKey();
        httpTaskKey = key == null ? DEFAULT_HTTP_TASK_KEY : key;
    }

    public void addFormDataPart(String key, String value) {
        fields.add(new String[]{key, value == null ? "" : value});
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, float value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, File file) {
        // A missing or empty file is left out.
        if (file != null && file.isFile() && file.length() > 0) {
            files.add(new Object[]{key, file});
        }
    }

    public void setCustomRequestBody(RequestBody requestBody) {
        customRequestBody = requestBody;
    }

    String getHttpTaskKey() {
        return httpTaskKey;
    }

    List<String[]> getFields() {
        return fields;
    }

    RequestBody getRequestBody() {
        if (customRequestBody != null) {
            return customRequestBody;
        }
        if (files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            for (String[] field : fields) {
                builder.add(field[0], field[1]);
            }
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String[] field : fields) {
            builder.addFormDataPart(field[0], field[1]);
        }
        for (Object[] part : files) {
            File file = (File) part[1];
            String type = URLConnection.guessContentTypeFromName(file.getName());
            MediaType mediaType = MediaType.parse(type == null ? "application/octet-stream" : type);
            builder.addFormDataPart((String) part[0], file.getName(), RequestBody.create(mediaType, file));
        }
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String[] field : fields) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(field[0]).append('=').append(field[1]);
        }
        for (Object[] part : files) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part[0]).append('=').append(((File) part[1]).getAbsolutePath());
        }
        return sb.toString();
    }
}
