/*
 * Queues analytics records for two Kinesis streams, one for generic events and one for session
 * starts, and flushes them on a timer. Both payload builders gather device, locale, carrier and
 * session-user fields into a JSONObject, serialize it with the injected Moshi adapter and hand the
 * bytes to the KinesisRecorder, which keeps them under the cache directory. The constructor starts
 * a self-repeating ten-second Handler cycle that submits the recorder's work to a background
 * executor, so saving a record and flushing run apart. A development flag in AppSettings switches
 * both streams to their "_dev" names.
 */
package com.ixdenex.android.app.data.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder;
import com.amazonaws.regions.Regions;
import com.amplitude.api.Amplitude;
import com.ixdenex.android.app.util.AppSettings;
import com.ixdenex.android.app.util.UserSessionManager;
import com.ixdenex.android.domain.entity.social.user.User;
import com.ixdenex.android.model.IxdenexUser;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DateUtils;
import jsonutil.JsonConverter;

public class Kinesis {

    private final Context context;
    private final KinesisRecorder recorder;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this object; construction must happen on a looper thread such as the main
     * thread, and every timed flush is posted there.
     */
    private final Handler handler;
    private final JsonAdapter<JSONObject> jsonAdapter;

    /**
     * Credentials, recorder and adapter are all set before scheduleFlush, so the first timed flush
     * always finds a recorder; the Moshi instance must be able to supply a JSONObject adapter, or
     * moshi.adapter throws and construction fails.
     */
    public Kinesis(Context context, Moshi moshi) {
        this.handler = new Handler();
        this.context = context;

        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "us-east-2:COGNITO_IDENTITY_POOL_ID",
                Regions.US_EAST_2
        );
        recorder = new KinesisRecorder(
                context.getCacheDir(),
                Regions.US_EAST_2,
                credentialsProvider
        );

        jsonAdapter = moshi.adapter(JSONObject.class);

        scheduleFlush();
    }

    /**
     * Builds the user_session record. With org.json, put with a null value removes the key, so
     * each field set to null here, including all nine user fields when no session user exists, is
     * left out of the record rather than written as JSON null.
     */
    private JSONObject buildSessionPayload() throws JSONException {
        JSONObject dataObj = new JSONObject();

        String deviceId = Amplitude.getInstance().getDeviceId();
        dataObj.put("app_version_id", "2.36.0");
        dataObj.put("event_time", DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        dataObj.put("device_id", deviceId);
        dataObj.put("platform", "android");
        dataObj.put("device_manufacturer", Build.MANUFACTURER.toLowerCase(Locale.ROOT));
        dataObj.put("device_model", Build.MODEL.toLowerCase(Locale.ROOT));
        dataObj.put("device_brand", Build.BRAND.toLowerCase(Locale.ROOT));
        dataObj.put("device_family", null);
        dataObj.put("device_name", DeviceNameProvider.INSTANCE.getDeviceName());
        dataObj.put("device_type", null);
        dataObj.put("os_name", "android");
        dataObj.put("os_version", Build.VERSION.RELEASE.toLowerCase());
        // Example: a default locale of en_US gives "en-US"; the language is lowercased while the
        // country keeps its own case.
        dataObj.put("language", Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry());
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = manager.getSimCountryIso();
        // Prefers the SIM country code, turned into a display name in the default locale, so "gb"
        // becomes "United Kingdom" under an English locale; an absent or empty code falls back to
        // the default locale's own country name.
        String country = simCountryIso == null || simCountryIso.isEmpty()
                ? Locale.getDefault().getDisplayCountry()
                : new Locale("", simCountryIso).getDisplayCountry();
        dataObj.put("country", country);
        dataObj.put("device_carrier", manager.getSimOperatorName());

        IxdenexUser user = UserSessionManager.getIxdenexUser();
        if (user != null) {
            String dateJoined = user.getDateJoined();
            // Reformatted only when present, since a null date is dropped from the record anyway.
            if (dateJoined != null) {
                dateJoined = DateUtils.reformatDate(dateJoined, "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'");
            }

            dataObj.put("user_id", user.getId());
            dataObj.put("username", user.getUsername());
            dataObj.put("email", user.getEmail());
            dataObj.put("date_joined", dateJoined);
            dataObj.put("followers", user.getFollowers());
            dataObj.put("following", user.getFollowing());
            dataObj.put("caption", user.getCaption());
            dataObj.put("locale", user.getLocale());
            dataObj.put("lomotifs", user.getLomotifs());
        } else {
            dataObj.put("user_id", null);
            dataObj.put("username", null);
            dataObj.put("email", null);
            dataObj.put("date_joined", null);
            dataObj.put("followers", null);
            dataObj.put("following", null);
            dataObj.put("caption", null);
            dataObj.put("locale", null);
            dataObj.put("lomotifs", null);
        }

        return dataObj;
    }

    /**
     * Builds the events record: caller properties are nested under event_properties, followed by
     * the same device fields as the session record plus event_type and session_id, and the result
     * is returned as JSON text.
     */
    private String buildEventPayload(String eventType, Map<String, Object> properties) throws JSONException {
        String deviceId = Amplitude.getInstance().getDeviceId();
        // Joins the device id and the app session id, so device "abc" with session 42 gives
        // "abc_42" and equal session numbers on different devices stay distinct.
        String sessionId = deviceId + "_" + AppSettings.getInstance().sessionId;

        JSONObject eventProps = toJsonObject(properties);

        JSONObject dataObj = new JSONObject();

        dataObj.put("event_properties", eventProps);
        dataObj.put("app_version_id", "2.36.0");
        dataObj.put("event_type", eventType);
        dataObj.put("device_id", deviceId);
        dataObj.put("session_id", sessionId);
        dataObj.put("platform", "android");
        dataObj.put("device_manufacturer", Build.MANUFACTURER.toLowerCase(Locale.ROOT));
        dataObj.put("device_model", Build.MODEL.toLowerCase(Locale.ROOT));
        dataObj.put("device_brand", Build.BRAND.toLowerCase(Locale.ROOT));
        dataObj.put("device_family", null);
        dataObj.put("device_name", DeviceNameProvider.INSTANCE.getDeviceName());
        dataObj.put("device_type", null);
        dataObj.put("os_name", "android");
        dataObj.put("os_version", Build.VERSION.RELEASE.toLowerCase());
        dataObj.put("language", Locale.getDefault().getLanguage().toLowerCase() + "-" + Locale.getDefault().getCountry());
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryIso = manager.getSimCountryIso();
        String country = simCountryIso == null || simCountryIso.isEmpty()
                ? Locale.getDefault().getDisplayCountry()
                : new Locale("", simCountryIso).getDisplayCountry();
        dataObj.put("country", country);
        dataObj.put("event_time", DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"));
        dataObj.put("device_carrier", manager.getSimOperatorName());

        // Prefers the IxdenexUser id and falls back to the User entity; with neither, user_id is
        // omitted.
        IxdenexUser user = UserSessionManager.getIxdenexUser();
        if (user != null) {
            dataObj.put("user_id", user.getId());
        } else {
            User userEntity = UserSessionManager.getUser();
            if (userEntity != null) {
                dataObj.put("user_id", userEntity.getId());
            } else {
                dataObj.put("user_id", null);
            }
        }

        return jsonAdapter.toJson(dataObj);
    }

    // Submits the queued records every 10 seconds.
    private void scheduleFlush() {
        // Each run posts the next one, so flushes repeat every ten seconds on the handler's thread
        // for as long as its looper runs.
        handler.postDelayed(this::flushAndReschedule, 10_000);
    }

    private void flushAndReschedule() {
        flushRecorder();
        scheduleFlush();
    }

    private JSONObject toJsonObject(Map<String, Object> properties) throws JSONException {
        return JsonConverter.INSTANCE.mapToJson(properties);
    }

    private void flushRecorder() {
        // The recorder call is handed to the background executor, so the handler's thread only
        // queues the task and does not wait for it to finish.
        concurrent.AppExecutors.getInstance().getBackgroundExecutor().submit(recorder::d);
    }

    public void recordEvent(String eventName, Map<String, Object> properties) throws JSONException {
        recordEventWithSend(eventName, properties, true);
    }

    /**
     * When send is false nothing is built or saved and no JSONException can arise; otherwise the
     * JSON text is turned into bytes with the platform default charset, which is UTF-8 on Android,
     * and stored until the next flush.
     */
    public void recordEventWithSend(String eventName, Map<String, Object> properties, boolean send) throws JSONException {
        logging.Logger.debug("recordEvent");
        if (send) {
            String data = buildEventPayload(eventName, properties);
            logging.Logger.debug("data: %s", data);
            String stream = AppSettings.getInstance().isDevelopment ? "events_dev" : "events";
            logging.Logger.debug("sending to stream - %s", stream);
            recorder.saveRecord(data.getBytes(), stream);
        }
    }

    /**
     * Always writes to the session stream; unlike events it has no send switch, carries no
     * session_id, and includes the full user profile rather than the id alone.
     */
    public void recordStartSession() throws JSONException {
        logging.Logger.debug("recordStartSession");

        JSONObject dataObj = buildSessionPayload();
        String data = jsonAdapter.toJson(dataObj);
        logging.Logger.debug("data: %s", data);
        String stream = AppSettings.getInstance().isDevelopment ? "user_session_dev" : "user_session";
        logging.Logger.debug("sending to stream - %s", stream);
        recorder.saveRecord(data.getBytes(), stream);
    }


}
