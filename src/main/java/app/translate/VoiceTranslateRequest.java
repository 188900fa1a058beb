/*
 * Sends one translation query from the voice screen on a background thread and reports the outcome
 * through the activity's Handlers: what 0 for success and 1 for failure. Mode 0 uses a GET to the
 * MyMemory URL and myMemoryHandler. Any other mode uses a POST to the Google Translate URL and
 * googleTranslateHandler. The language pair comes from TranslationState. The parsed text is
 * written to TranslationState.translatedText before the success message goes out. Each branch owns
 * its HTTP client and shuts it down in finally, even when it returns early.
 */
package app.translate;

import all.language.translator.hub.englishtosesothotranslator.VoiceTranslateActivity;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class VoiceTranslateRequest implements Runnable {
    public final VoiceTranslateActivity activity;
    public final String query;
    /**
     * 0 selects MyMemory; every other value, such as the 1 sent by the click listener, selects the
     * Google branch.
     */
    public final int mode;

    public VoiceTranslateRequest(VoiceTranslateActivity activity, String query, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void run() {
        // Both branches set this to 1, so success and failure differ only in the message's what
        // value: 0 or 1.
        int failureMessage;
        switch (mode) {
            default: {
                failureMessage = 1;
                // Cleared before the request, so the previous result is never reported again. An
                // empty JSON reply ends with "" and still sends success.
                TranslationState.translatedText = "";
                JSONObject jsonobject;
                String firstTerm;
                int index;

                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                try {
                    HttpParams httpParams = defaultHttpClient.getParams();
                    // The connection and the socket read each time out after 10000 ms.
                    httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                    httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, 10000);
                    httpParams.setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET, "UTF-8");
                    HttpProtocolParams.setUserAgent(httpParams, "AndroidTranslate/2.5.3 2.5.3 (gzip)");


                    StringBuilder result = new StringBuilder();
                    // Only the trimmed query is URL-encoded; the codes are inserted as stored. All
                    // parameters are in the URL, and the POST body stays empty.
                    HttpPost request = new HttpPost(
                            TranslationState.googleTranslateUrl + "?client=at&sc=1&v=2.0&sl="
                                    + TranslationState.sourceLanguageCode + "&tl=" + TranslationState.targetLanguageCode
                                    + "&ie=UTF-8&oe=UTF-8&text="
                                    + URLEncoder.encode(query.trim(), "UTF-8"));
                    HttpResponse response = defaultHttpClient.execute(request);
                    HttpEntity entity = response.getEntity();
                    // A single readLine call takes the whole reply, so the JSON must arrive on one
                    // line. The reader buffers 8 chars at a time.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8), 8);
                    result.append(reader.readLine());
                    jsonobject = new JSONObject(result.toString());
                    index = 0;
                    firstTerm = "";
                    String trans = "";


                    // The loop runs once per top-level key, but only indices 0 and 1 do work. A
                    // reply with one key never adds the extra dictionary terms.
                    while (index < jsonobject.length()) {
                        if (index == 0) {
                            JSONObject jobj;
                            JSONArray ja;
                            try {
                                // Each sentence's trans is appended in order. When dict is
                                // present, its first entry's first term follows after a blank
                                // line; for example, trans "A" and term "b" give "A\n\nb".
                                JSONArray jarray = jsonobject.getJSONArray("sentences");
                                StringBuilder sb = new StringBuilder();
                                int i1 = 0;
                                while (i1 < jarray.length()) {
                                    jobj = jarray.getJSONObject(i1);
                                    sb.append(jobj.getString("trans"));
                                    ++i1;
                                }
                                trans = sb.toString();
                                if (jsonobject.has("dict")) {
                                    ja = jsonobject.getJSONArray("dict");
                                    jobj = ja.getJSONObject(0);
                                    ja = jobj.getJSONArray("terms");
                                    firstTerm = ja.getString(0);
                                    TranslationState.translatedText = trans + "\n\n" + firstTerm;
                                } else
                                    TranslationState.translatedText = trans;
                            } catch (Exception e) {
                                // Retry without the last sentence entry
                                try {
                                    // The same parse runs again, this time leaving out the last
                                    // sentence entry. If it also fails, failure is sent and run
                                    // returns, and finally still closes the client.
                                    JSONArray jarray1 = jsonobject.getJSONArray("sentences");
                                    StringBuilder sb = new StringBuilder();
                                    int i2 = 0;
                                    while (i2 < jarray1.length() - 1) {
                                        jobj = jarray1.getJSONObject(i2);
                                        sb.append(jobj.getString("trans"));
                                        ++i2;
                                    }
                                    trans = sb.toString();
                                    if (jsonobject.has("dict")) {
                                        ja = jsonobject.getJSONArray("dict");
                                        jobj = ja.getJSONObject(0);
                                        ja = jobj.getJSONArray("terms");
                                        firstTerm = ja.getString(0);
                                        TranslationState.translatedText = trans + "\n\n" + firstTerm;
                                    } else
                                        TranslationState.translatedText = trans;
                                } catch (Exception e1) {
                                    Handler handler = activity.googleTranslateHandler;
                                    handler.sendMessage(handler.obtainMessage(failureMessage));
                                    e1.printStackTrace();
                                    return;
                                }
                            }
                            // The continue prevents the shared increment below from running, so
                            // each pass advances index by one.
                            ++index;
                            continue;
                        }
                        if (index == 1) {
                            try {
                                // The terms of the second dictionary entry are added one per line.
                                // For example, trans "A", firstTerm "b" and terms ["c","d"] give
                                // "A\n\nb\nc\nd\n".
                                JSONArray ja = jsonobject.getJSONArray("dict");
                                JSONObject jobj = ja.getJSONObject(1);
                                ja = jobj.getJSONArray("terms");

                                StringBuilder sb2 = new StringBuilder();
                                for (int j = 0; j < ja.length(); j++) {
                                    sb2.append(ja.getString(j));
                                    sb2.append("\n");
                                }
                                TranslationState.translatedText = trans + "\n\n" + firstTerm + "\n" +
                                        sb2.toString();
                            } catch (Exception e) {
                                // A missing second dict entry or terms array is only logged; the
                                // text from index 0 stays as the result.
                                e.printStackTrace();

                            }
                        }
                        ++index;
                    }
                    // Success is reported after the loop, however many keys there were.
                    Handler handler = activity.googleTranslateHandler;
                    handler.sendMessage(handler.obtainMessage(0));
                } catch (Exception e) {
                    // This covers network and HTTP errors, and a first line that is not a JSON
                    // object.
                    Handler handler = activity.googleTranslateHandler;
                    handler.sendMessage(handler.obtainMessage(failureMessage));
                    e.printStackTrace();
                } finally {
                    // Shutting down this request's client closes its connection, which the reader
                    // and the response entity read from.
                    defaultHttpClient.getConnectionManager().shutdown();
                }
                break;
            }
            case 0: {
                failureMessage = 1;
                Handler handler;

                // The query is encoded as given, without the trim the Google branch applies.
                String encodedQuery = query;
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    encodedQuery = URLEncoder.encode(encodedQuery, "UTF-8");
                    String lang = TranslationState.sourceLanguageCode + "|" + TranslationState.targetLanguageCode;
                    // The separator is encoded along with the codes: "xx|yy" becomes "xx%7Cyy".
                    lang = URLEncoder.encode(lang, "UTF-8");
                    String url = TranslationState.myMemoryUrl + "?q=" + encodedQuery + "&langpair=" + lang;
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    // Any status other than 200 sends a failure message without reading the body;
                    // the client's shutdown below closes the connection either way.
                    if (httpResponse.getStatusLine().getStatusCode() == 200) {
                        String resp = EntityUtils.toString(httpResponse.getEntity());
                        JSONObject jsonResp = new JSONObject(resp);
                        JSONObject responseData = jsonResp.getJSONObject("responseData");
                        // Only responseData.translatedText is read. A missing key throws, and the
                        // catch below then reports failure.
                        TranslationState.translatedText = responseData.getString("translatedText");
                        Handler successHandler = activity.myMemoryHandler;
                        Message message = successHandler.obtainMessage(0);
                        successHandler.sendMessage(message);
                    } else {
                        Handler errorHandler = activity.myMemoryHandler;
                        Message message = errorHandler.obtainMessage(failureMessage);
                        errorHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    handler = activity.myMemoryHandler;
                    handler.sendMessage(handler.obtainMessage(failureMessage));
                    e.printStackTrace();
                } finally {
                    httpClient.getConnectionManager().shutdown();
                }
            }
        }

    }
}
