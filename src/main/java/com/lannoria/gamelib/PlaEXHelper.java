/*
 * Sends an invite SMS for the game through RequestApi and reports the result to the engine as an
 * ON_SEND_INVITE_SMS event. Every path sends the same JSON shape: state, message and an empty
 * extra. This holds for a parsed server reply, a network error, and bad input that never reaches
 * the network.
 */
package com.lannoria.gamelib;

import android.content.Context;

import com.lannoria.network.service.RequestApi;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaEXHelper {

    public static void sendInviteSms(Context context, final IGameEngine gameEngine, String value) {
        try {
            // The value must be a JSON object with string keys number and message and an int key
            // drawview. If any of them is missing or has the wrong type, getString or getInt
            // throws, and control jumps to the catch below.
            JSONObject json = new JSONObject(value);
            String number = json.getString("number");
            String message = json.getString("message");
            int drawviewbysdk = json.getInt("drawview");
            new RequestApi().sendInviteSms(context, number, message, drawviewbysdk, new RequestApi.Callback() {
                @Override
                public <T> void onFinished(T response, JSONObject obj) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // A successful reply is passed on unchanged: its ret becomes state and its
                        // msg becomes message. If either key is missing, the exception is only
                        // printed, and the object built so far is still sent.
                        jsonObject.put("state", obj.getInt("ret"));
                        jsonObject.put("message", obj.getString("msg"));
                        jsonObject.put("extra", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    gameEngine.engineOnEvent(JNIDefine.ON_SEND_INVITE_SMS, jsonObject.toString());
                }

                @Override
                public void onError(String errorCode) {
                    JSONObject errorobj = new JSONObject();
                    try {
                        // A request error is reported with the fixed state 2, and the error code
                        // is used as the message.
                        errorobj.put("state", 2);
                        errorobj.put("message", errorCode);
                        errorobj.put("extra", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    gameEngine.engineOnEvent(JNIDefine.ON_SEND_INVITE_SMS, errorobj.toString());
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();

            // Input that cannot be parsed is also reported as state 2, using the exception text as
            // the message, so the engine always gets an event even when no request was made.
            JSONObject errorobj = new JSONObject();
            try {
                errorobj.put("state", 2);
                errorobj.put("message", e.getMessage());
                errorobj.put("extra", "");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            gameEngine.engineOnEvent(JNIDefine.ON_SEND_INVITE_SMS, errorobj.toString());
        }

    }
}
