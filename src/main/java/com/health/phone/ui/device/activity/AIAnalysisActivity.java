/*
 * Requests an AI health analysis from the user's survey data and blood pressure and renders the
 * streamed answer as Markdown in a WebView. onCreate runs initView, which reads both pressures
 * from the Intent, loads the Markdown page and sends the prompt built by requestString. aiAnalysis
 * posts the prompt asynchronously and hands each response line to handle on the UI thread. handle
 * appends the chunk to sb and re-renders the whole text so far through renderMarkdown.
 */
package com.health.phone.ui.device.activity;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;
import app.resources.StyleRes;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.health.phone.base.activity.BaseTitleActivity;
import com.health.phone.base.net.TokenUtils;
import com.health.phone.base.utils.BaseLOG;
import com.health.phone.bean.UserSurveyBean;
import com.health.phone.ui.dialog.DialogLoading;
import com.health.phone.utils.ToastUtils;

import im.delight.android.webview.AdvancedWebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AIAnalysisActivity extends BaseTitleActivity {

    private TextView tvAiAnalysis;
    /**
     * Accumulates every chunk received while this activity lives; each render sends the full text
     * so far, not just the new part.
     */
    private StringBuilder sb = new StringBuilder();
    private String url;
    private int sysBlood, diaBlood;
    private String host;
    private AdvancedWebView webView;
    private DialogLoading loading;

    private static final String TAG = AIAnalysisActivity.class.getSimpleName();

    public void showLoading() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void initView() {
        setTitle(getString(StringResources.ai_analysis_report));
        setContentView(LayoutRes.activity_ai_analysis);
        tvAiAnalysis = findViewById(ResourceIds.tv_ai_analysis);
        Intent intent = getIntent();
        // Missing extras default to 0, which puts "0/0" into the prompt.
        sysBlood = intent.getIntExtra("sysBlood", 0);
        diaBlood = intent.getIntExtra("diaBlood", 0);
        host = getString(StringResources.host);
        url = getString(StringResources.ai_chat);
        loading = new DialogLoading(this, StyleRes.CustomLoadingDialogDark);
        webView = findViewById(ResourceIds.webview);

        // renderMarkdown expects this page to define marked and an element with id html-output.
        webView.loadUrl(getString(StringResources.markdown_page_url));
        aiAnalysis(requestString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public String requestString() {
        UserSurveyBean instance = UserSurveyBean.getInstance();
        // Gender code "0" maps to male and anything else to female. Age, height, weight and the
        // two pressures are filled into a fixed Chinese sentence, e.g. "...血压120/80...".
        String gender = instance.getGender().equals("0") ? "男性" : "女性";
        String request = gender + instance.getAge() + "岁身高" + instance.getHeightCm() + "体重" +
                instance.getWeightKg() + "血压" + sysBlood + "/" + diaBlood + " 请给出身体状态结果，和引用的标准";
        BaseLOG.info(TAG, "request " + request);
        return request;
    }

    public void handle(String json) {
        // Only lines starting with "data:" carry content; blank lines and any others are skipped.
        if (json == null || json.isEmpty() || !json.startsWith("data:")) {
            return;
        }
        // After the first prefix is stripped, the rest must be JSON with the chunk under the key
        // "data:", colon included: data:{"data:":"Hi"} yields "Hi".
        json = json.replaceFirst("data:", "");
        JSONObject object = JSON.parseObject(json);
        String chunk = object.getString("data:");
        BaseLOG.debug(TAG, "s1 " + chunk);
        sb.append(chunk);
        renderMarkdown(sb.toString());
    }

    public void aiAnalysis(String inputMessage) {
        showLoading();
        // The connection pool keeps up to 5 idle connections, each for one minute.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS)
                .writeTimeout(40, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.MINUTES)) // 连接池
                .build();
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("message", inputMessage);
        // The body is {"message": inputMessage}, and the Authorization header carries the stored
        // token as returned by TokenUtils.
        RequestBody requestBody = RequestBody.create(jsonObject.toJSONString(), JSON);
        Request request = new Request.Builder()
                .url(host + url)
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .addHeader("Authorization", TokenUtils.getToken(this))
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // OkHttp calls onFailure on a background thread, so the dialog and toast work is
                // posted to the main thread.
                runOnUiThread(() -> {
                    dismissLoading();
                    ToastUtils.show2(AIAnalysisActivity.this, getString(StringResources.check_network_and_retry2));
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                dismissLoading();
                // The body is read line by line while the stream stays open, so text appears as
                // the server sends it; try-with-resources closes the stream at the end or on
                // error.
                try (InputStream content = response.body().byteStream()) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Copies line into a variable that is never reassigned, as the lambda
                        // requires.
                        String current = line;
                        runOnUiThread(() -> handle(current));
                    }
                }
            }
        });
    }

    private void renderMarkdown(String markdown) {
        // The text is placed in a single-quoted JavaScript literal, then marked turns it into HTML
        // that replaces the content of html-output.
        String jsFunction = "var rawString = '" + escapeMarkdownForJavaScript(markdown) + "';" +
                "  var html = marked.parse(rawString);" +
                "  document.getElementById('html-output').innerHTML = html;";
        webView.evaluateJavascript(jsFunction, null);
    }

    private String escapeMarkdownForJavaScript (String markdown) {
        // Backslashes are doubled first so the escapes added for quotes and newlines are not
        // doubled again: a'b followed by a newline becomes a\'b\n.
        return markdown.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n");
    }
}
