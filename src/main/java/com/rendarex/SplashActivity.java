/*
 * Runs the launch gate. On first start it shows a non-cancelable agreement dialog. Only after
 * agreement does it read a bundled build config, fetch a host list, get and cache a device
 * identifier, send device and launch logs, and ask the server which of two activities to open.
 * Control passes through async callbacks and worker threads: fetchMainConfig, then initDeviceId,
 * then reportNetworkInfo and fetchAdParam, then postAdParam, then enterNextScreen, which reports
 * the choice, starts AppActivity or AppAActivity and finishes. A failure before the server's
 * answer falls back to AppAActivity.
 */
package com.rendarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.cocos.game.AppActivity;
import com.djing.cyxqk.R;
import com.google.firebase.crashlytics.buildtools.reloc.org.apache.commons.codec.digest.DigestUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends Activity {
    /**
     * Set in checkUserAgreement before any other step. readAssetText, PrefsStore calls and
     * enterNextScreen all depend on it.
     */
    private static Activity currentActivity;
    private Dialog agreementDialog;
    /**
     * Shared by buildLinkedText and applyLink; it holds the agreement text being decorated.
     */
    private SpannableStringBuilder linkedText;

    private Timer timer = null;
    /**
     * Stays empty until initDeviceId fills it. Every request sends its md5 hex as the device id.
     */
    private String oaid = "";
    private String baseUrl = "https://c.gamesite.example/n";
    /**
     * Filled from the first entry of the downloaded host list. The log and decision URLs are built
     * on it.
     */
    private String apiHost = "";
    /**
     * Filled by fetchMainConfig from the bundled config. Any value the config lacks stays an empty
     * string.
     */
    private String serverName = "", gameName = "", appId = "", serverSecretKey = "", version = "", channelId = "";

    /**
     * Each occurrence of the two bracketed titles becomes a colored, clickable link to its page.
     * Spans do not change the text, so match offsets stay valid across both loops.
     */
    private CharSequence buildLinkedText(String text) {
        linkedText = new SpannableStringBuilder(text);
        Pattern patternTerms = Pattern.compile("《用户协议》");
        Matcher matcherTerms = patternTerms.matcher(linkedText);
        while (matcherTerms.find()) {
            applyLink(linkedText, matcherTerms, "https://www.gamesite.example/home/news/183.html");
        }
        Pattern patternPrivacy = Pattern.compile("《隐私政策》");
        Matcher matcherPrivacy = patternPrivacy.matcher(linkedText);
        while (matcherPrivacy.find()) {
            applyLink(linkedText, matcherPrivacy, "https://www.gamesite.example/home/news/182.html");
        }
        return linkedText;
    }

    private void fetchAdParam() {
        // Seconds since the epoch. It is sent as the MsgTime header and begins the signed string.
        final long timestamp = new Date().getTime() / 1000;
        final String url = apiHost + "/Api/v1/Game/GetAdParam";
        final JSONObject requestBodyJson = new JSONObject();
        // md5Hex gives a 32-char lowercase hex digest of oaid.
        final String udid = DigestUtils.md5Hex(oaid);
        try {
            requestBodyJson.put("pakageName", appId);
            requestBodyJson.put("deviceId", udid);
            requestBodyJson.put("channel", channelId);
        } catch (Exception e) {
            Log.e("错误", e.getMessage());
        }
        // request signature: md5 of timestamp, game name, secret key and body
        String data = timestamp + gameName + serverSecretKey + requestBodyJson.toString();
        // The body is not changed after signing, so postAdParam serializes exactly the text that
        // was hashed.
        final String sign = DigestUtils.md5Hex(data);
        // OkHttp's execute blocks, so the request runs on its own thread.
        new Thread(() -> postAdParam(requestBodyJson, timestamp, sign, udid, url)).start();
    }

    /**
     * Lines are joined without separators, which is harmless for JSON. On an IOException the
     * partial text is discarded and an empty string is returned.
     */
    private String readAssetText(String name) {
        StringBuilder temp = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager mgr = currentActivity.getAssets();
            reader = new BufferedReader(new InputStreamReader(mgr.open(name)));
            String lineTxt = null;
            while ((lineTxt = reader.readLine()) != null) {
                temp.append(lineTxt);
            }
        } catch (IOException e) {
            temp.delete(0, temp.length());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return temp.toString().trim();
    }

    private void fetchMainConfig() {
        try {
            // An empty or malformed config makes new JSONObject throw. The empty catch then lets
            // the download go ahead with whatever fields were already set.
            String cfgText = readAssetText("qsBuildCfg.json");
            JSONObject cfgJson = new JSONObject(cfgText);
            appId = cfgJson.optString("appId");
            gameName = cfgJson.optString("gameName");
            serverName = cfgJson.optString("serverName");
            serverSecretKey = cfgJson.optString("serverSecretKey");
            channelId = cfgJson.optString("channelID");
            version = cfgJson.optString("ver");
        } catch (Exception e) {
        }

        OkHttpClient client = new OkHttpClient();
        // For example, with serverName "s1" and gameName "g1" the path ends in /s1/g1/main.json.
        String url = baseUrl + "/" + serverName + "/" + gameName + "/main.json";
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        // OkHttp runs enqueue callbacks on its own background thread, so everything that follows
        // runs off the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("SplashActivity###", e.toString());//打印错误信息
                SplashActivity.this.enterNextScreen("app");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    SplashActivity.this.enterNextScreen("app");
                    throw new IOException("Unexpected code " + response);
                }

                String responseBody = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    JSONArray entries = jsonObject.optJSONArray("entries");
                    // A response without an entries array goes straight to AppAActivity.
                    if (entries == null) {
                        SplashActivity.this.enterNextScreen("app");
                        return;
                    }
                    // Only the first host is used. An empty array makes getString throw, and the
                    // catch falls back to AppAActivity.
                    apiHost = entries.getString(0);
                    SplashActivity.this.initDeviceId();
                } catch (Exception e) {
                    SplashActivity.this.enterNextScreen("app");
                }
            }
        });
    }

    private void checkUserAgreement() {
        // Set first, because both branches later need the static activity reference.
        currentActivity = this;
        SharedPreferences preferences = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        // The default of false makes a fresh install show the dialog.
        boolean userAgreementResult = preferences.getBoolean("userAgreementResult", false);
        if (!userAgreementResult)
            showAgreementDialog();
        else
            fetchMainConfig();
    }

    private void initDeviceId() {
        // A cached id skips the identifier SDK, so the md5 device id stays the same across
        // launches.
        String savedOaid = PrefsStore.getString(currentActivity, "kOAId", null);
        if (savedOaid == null) {
            SdkHolder.SdkInit.init(this);
            MdidSdkHelper.InitSdk(getApplication(), false, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
                    if (idSupplier == null) {
                        Random rd = new Random();
                        Date date = new Date();
                        // With no supplier, the id is a random value in [0,1) times the current
                        // millisecond count. It is stored as float text, such as "1000.0" for 0.5
                        // × 2000.
                        SplashActivity.this.oaid = "" + rd.nextFloat() * date.getTime();
                    } else {
                        SplashActivity.this.oaid = idSupplier.getOAID();
                    }
                    // Saved before any request, so later launches reuse this id.
                    PrefsStore.putString(currentActivity, "kOAId", SplashActivity.this.oaid);

                    // Each report starts its own thread, so the log and the decision request are
                    // not ordered on the network.
                    SplashActivity.this.reportNetworkInfo();
                    SplashActivity.this.fetchAdParam();
                }
            });
        } else {
            oaid = savedOaid;
            reportNetworkInfo();
            fetchAdParam();
        }
    }

    /**
     * Runs on a worker thread and performs the blocking decision request. Every failure path ends
     * in enterNextScreen, so the splash always moves on.
     */
    private void postAdParam(JSONObject requestBodyJson, long timestamp, String sign, String udid, String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.Companion.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.Companion.create(requestBodyJson.toString(), JSON);
            Request request = new Request.Builder()
                    .addHeader("Content-type", "application/json")
                    .addHeader("Game", gameName)
                    .addHeader("MsgTime", "" + timestamp)
                    .addHeader("Sign", sign)
                    .addHeader("DeviceId", udid)
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            // A missing body throws here and is caught below, which falls back to AppAActivity.
            String result = Objects.requireNonNull(response.body()).string();
            Log.i("SplashActivity###", "result: " + result);

            JSONObject resultJson = new JSONObject(result);
            try {
                // A true "a" opens AppAActivity. A false or missing "a" opens AppActivity, since
                // optBoolean defaults to false. A non-JSON reply throws at new JSONObject and
                // falls back to AppAActivity.
                if (resultJson.optBoolean("a")) {
                    enterNextScreen("app");
                } else {
                    enterNextScreen("game");
                }
            } catch (Exception e) {
                Log.e("错误", e.getMessage());
                enterNextScreen("app");
            }
        } catch (Exception e) {
            Log.e("SplashActivity###", "error: " + e);
            enterNextScreen("app");
        }
    }

    /**
     * Fire-and-forget log upload used by reportLaunch. Errors are only logged and never affect
     * navigation.
     */
    private void postLogSilently(JSONObject requestBodyJson, long timestamp, String sign, String udid, String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.Companion.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.Companion.create(requestBodyJson.toString(), JSON);
            Request request = new Request.Builder()
                    .addHeader("Content-type", "application/json")
                    .addHeader("Game", gameName)
                    .addHeader("MsgTime", "" + timestamp)
                    .addHeader("Sign", sign)
                    .addHeader("DeviceId", udid)
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            // string() reads the whole body and closes it; the content is ignored.
            Objects.requireNonNull(response.body()).string();
        } catch (Exception e) {
            Log.e("SplashActivity###", "error: " + e);
        }
    }

    /**
     * Same request shape as postLogSilently, used for the network report from reportNetworkInfo.
     * Failures are only logged.
     */
    private void postDeviceLog(JSONObject requestBodyJson, long timestamp, String sign, String udid, String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.Companion.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.Companion.create(requestBodyJson.toString(), JSON);
            Request request = new Request.Builder()
                    .addHeader("Content-type", "application/json")
                    .addHeader("Game", gameName)
                    .addHeader("MsgTime", "" + timestamp)
                    .addHeader("Sign", sign)
                    .addHeader("DeviceId", udid)
                    .url(url)
                    .post(requestBody)
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();
            Objects.requireNonNull(response.body()).string();
        } catch (Exception e) {
            Log.e("SplashActivity###", "error: " + e);
        }
    }

    /**
     * Sends one log line recording which activity is about to open.
     */
    private void reportLaunch(boolean openedApp) {
        Date date = new Date();
        String d = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(date);
        long timestamp = date.getTime() / 1000;
        // Semicolon-separated fields: local time, two fixed codes, then 'A' for AppAActivity or
        // 'B' for AppActivity.
        String log = d + ";10086;1200;" + (openedApp ? 'A' : 'B');
        final String url = apiHost + "/Api/v1/Logs/Put";
        final JSONObject requestBodyJson = new JSONObject();
        final JSONArray logs = new JSONArray();
        logs.put(log);
        final String udid = DigestUtils.md5Hex(oaid);
        try {
            requestBodyJson.put("app", gameName);
            requestBodyJson.put("ver", version);
            // An empty or non-numeric channelId throws NumberFormatException here. The catch then
            // leaves only app and ver in the body, because uid, logs and udid are never added.
            requestBodyJson.put("channel", Integer.parseInt(channelId));
            requestBodyJson.put("uid", 0);
            requestBodyJson.put("logs", logs);
            requestBodyJson.put("udid", udid);
        } catch (Exception e) {
            Log.e("错误", e.getMessage());
        }
        String data = timestamp + gameName + serverSecretKey + requestBodyJson.toString();
        final String sign = DigestUtils.md5Hex(data);
        new Thread(() -> postLogSilently(requestBodyJson, timestamp, sign, udid, url)).start();
    }

    private void reportNetworkInfo() {
        Date date = new Date();
        String d = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(date);
        // Read only to get the network type for the log.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // -1 means no active network; any other value is the ConnectivityManager type constant.
        int netType = activeNetInfo != null ? activeNetInfo.getType() : -1;
        long timestamp = date.getTime() / 1000;
        // Fields are local time, two fixed codes, device model, OS release and network type.
        String log = d + ";10086;1001;" + Build.MODEL + ";" + Build.VERSION.RELEASE + ";" + netType;
        final String url = apiHost + "/Api/v1/Logs/Put";
        final JSONObject requestBodyJson = new JSONObject();
        final JSONArray logs = new JSONArray();
        logs.put(log);
        final String udid = DigestUtils.md5Hex(oaid);
        try {
            requestBodyJson.put("app", gameName);
            requestBodyJson.put("ver", version);
            requestBodyJson.put("channel", Integer.parseInt(channelId));
            requestBodyJson.put("uid", 0);
            requestBodyJson.put("logs", logs);
            requestBodyJson.put("udid", udid);
        } catch (Exception e) {
            Log.e("错误", e.getMessage());
        }
        String data = timestamp + gameName + serverSecretKey + requestBodyJson.toString();
        final String sign = DigestUtils.md5Hex(data);
        new Thread(() -> postDeviceLog(requestBodyJson, timestamp, sign, udid, url)).start();
    }

    private void applyLink(SpannableStringBuilder spanString, Matcher matcher, String externalUrl) {
        // The offsets come from the caller's current find() match.
        int start = matcher.start();
        int end = matcher.end();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(externalUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the page in whatever app handles the URI.
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };

        ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFF7E00);
        // In every call from buildLinkedText, spanString and linkedText are the same builder, so
        // both spans land on the same text.
        linkedText.setSpan(highlightSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_INCLUSIVE stretches the link over text inserted at its end.
        spanString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    private void showAgreementDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_agreement, null);
        TextView tip = dialogView.findViewById(R.id.agreement_text);
        // The dialog's text comes from the layout and is decorated in place.
        tip.setText(buildLinkedText(tip.getText().toString()));
        // Without LinkMovementMethod, the ClickableSpans would never receive taps.
        tip.setMovementMethod(LinkMovementMethod.getInstance());
        agreementDialog = new Dialog(this);
        agreementDialog.setContentView(dialogView);
        agreementDialog.show();
        // Back presses and outside touches cannot close the dialog; only the agree and disagree
        // handlers dismiss it.
        agreementDialog.setCancelable(false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        WindowManager.LayoutParams params = agreementDialog.getWindow().getAttributes();
        // The dialog takes 90% of each screen dimension, so a 1080×2340 screen gives 972×2106.
        params.width = width * 90 / 100;
        params.height = height * 90 / 100;
        agreementDialog.getWindow().setAttributes(params);
        agreementDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Saves the agreement so later launches skip the dialog, then continues the startup chain.
     */
    public void onClickAgree(View view) {
        agreementDialog.dismiss();
        SharedPreferences preferences = getSharedPreferences("userAgreementResult", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("userAgreementResult", true);
        editor.apply();
        fetchMainConfig();
    }

    public void onClickDisagree(View view) {
        agreementDialog.dismiss();
        // Ends the app's own process without opening any activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Called from OkHttp callbacks and worker threads. It uses currentActivity to start the next
     * screen and to finish the splash.
     */
    private void enterNextScreen(String showTarget) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        SharedPreferences preferences = getSharedPreferences("GameSharedPreferences", MODE_PRIVATE);
        // The flag is written only the first time this runs.
        if (!preferences.getBoolean("permissionsRequested", false)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("permissionsRequested", true);
            editor.apply();
        }

        Intent intent;
        // Any target other than "game" opens AppAActivity.
        if (showTarget.equals("game")) {
            reportLaunch(false);
            intent = new Intent(currentActivity, AppActivity.class);
        } else {
            reportLaunch(true);
            intent = new Intent(currentActivity, AppAActivity.class);
        }
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        currentActivity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A second instance that is not the task root closes at once, so the startup chain does
        // not run twice.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_splash);
        checkUserAgreement();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home presses are consumed during the splash; other keys get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME)
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }
}
