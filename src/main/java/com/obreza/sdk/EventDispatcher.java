/*
 * Acts as a process-wide event bus keyed by event code: each listener is a function that takes the
 * parsed JSON message, plus an optional tag that narrows delivery. Events from script arrive
 * through acceptNativeEvent and are emitted on the UI thread. Events raised through
 * sendEventToNative are emitted locally and, after a 100 ms delay, passed to the script side's
 * eventCenter on the GL thread. Until loadSceneComplete is called, outgoing events are queued
 * instead. off and offById only mark listeners, and the marks are applied at the end of a later
 * emit, so a listener may unregister while it is being invoked.
 */
package com.obreza.sdk;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class EventDispatcher {
// 全局事件分发
    private Long eventID = 0L;
    /**
     * Listeners marked for removal that are still in listenerMap; emit skips them and
     * clearWaitRemoveListeners removes them.
     */
    private ArrayList<EventListenerData> removeListeners = new ArrayList<EventListenerData>();

    private Map<String, EventListenerDataList> listenerMap = new HashMap<String, EventListenerDataList>();

    public static String sendEventToNative(String eventCode)
    {
        return sendEventToNative(eventCode, null);
    }

    /**
     * Returns an empty string in both branches. Before the scene has loaded, the event is queued
     * and is neither emitted locally nor forwarded until loadSceneComplete replays it.
     */
    public static String sendEventToNative(String eventCode, String eventMessage)
    {
        EventDispatcher             eventDispatcher = EventDispatcher.getInstance();
        if (!eventDispatcher.getIsLoadSceneComplete())
        {
            eventDispatcher.addWaitSendNativeEvents(eventCode, eventMessage);
        }
        else
        {
            _sendEventToNative(eventCode, eventMessage);
        }
        return "";
    }

    /**
     * Posts the emit to the UI thread and returns an empty string at once, so listeners run after
     * this call returns. Requires the Cocos2dx context to be an AppActivity.
     */
    public static String acceptNativeEvent(String eventCode, String eventMessage)
    {
        ((AppActivity)Cocos2dxActivity.getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("acceptNativeEvent", String.format("%s-%s", eventCode, eventMessage));
                EventDispatcher.getInstance().emit(eventCode, eventMessage);
            }
        });

        return "";
    }

    /**
     * Created on the first call; every static entry point goes through this single instance.
     */
    public static EventDispatcher getInstance()
    {
        if(EventDispatcher.instance == null)
        {
            EventDispatcher.instance = new EventDispatcher();
        }
        return EventDispatcher.instance;
    }

    public void emit(String eventCode)
    {
        emit(eventCode, null, null);
    }

    public void emit(String eventCode, String eventMessage)
    {
        emit(eventCode, eventMessage, null);
    }

    public void emit(String eventCode, String eventMessage, Object eventTag)
    {
        JSONObject json = null;
        // A null, empty or unparsable message reaches listeners as null; a parse error is only
        // printed.
        if(eventMessage != null && !eventMessage.isEmpty()) {
            try {
                json = JSON.parseObject(eventMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EventListenerDataList listDataList = listenerMap.get(eventCode);
        if(listDataList != null)
        {
            // Records whether this code's listeners were already running, which is the case when a
            // listener emits the same code again.
            boolean isInvoking = listDataList.invoking;
            listDataList.invoking = true;
            for(int m=0; m<listDataList.list.size(); m++)
            {
                EventListenerData data = listDataList.list.get(m);
                // Listeners marked earlier, or during this same loop, are skipped although they
                // are still in the list. Listeners added by on during the loop are reached,
                // because the size is read again on each pass.
                if(removeListeners.contains(data))
                {
                    continue;
                }
                if(data.eventCode.equals(eventCode)) {
                    // A null tag reaches every listener of the code; otherwise only listeners
                    // whose tag equals it, by equals, are called.
                    if(eventTag == null || eventTag.equals(data.eventTag)) {
                        data.method.apply(json);
                    }
                }
            }
            // Example: a listener of "x" emits "x". The inner call returns here with invoking
            // still true, and the outer call then resets the flag and applies pending removals.
            if(isInvoking) {// 在调用过程中触发的emit，先不清除
                return;
            }
            listDataList.invoking = false;
        }
        // Also reached when the code has no listeners; pending removals are applied only when no
        // code's listeners are still being walked.
        for(EventListenerDataList otherList : listenerMap.values())
        {
            if(otherList.invoking)
            {
                return;
            }
        }
        clearWaitRemoveListeners();
    }

    public Long on(String eventCode, Function<JSONObject, Integer> method)
    {
        return on(eventCode, method, null);
    }

    /**
     * Returns the new listener's id for use with offById. Registering the same function twice for
     * one code only logs an error; both entries stay, and both are called.
     */
    public Long on(String eventCode, Function<JSONObject, Integer> method, Object eventTag)
    {
        EventListenerData newData = new EventListenerData();
        newData.id = this.eventID++;
        newData.eventCode = eventCode;
        newData.eventTag = eventTag;
        newData.method = method;

        EventListenerDataList data;
        if(this.listenerMap.containsKey(eventCode)) {
            data = this.listenerMap.get(eventCode);
            for(int m=0; m<data.list.size(); m++)
            {
                if(data.list.get(m).method == newData.method)
                {
                    Log.e("EventDispatcher", "repeat add listener:" + eventCode);
                }
            }
        }
        else {
            data = new EventListenerDataList();
            data.list = new ArrayList<EventListenerData>();
            this.listenerMap.put(eventCode, data);
        }

        data.list.add(newData);
        return newData.id;
    }

    public void off(String eventCode, Function<JSONObject, Integer> method)
    {
        off(eventCode, method, null);
    }

    /**
     * Marks only the first matching listener, comparing the function and the tag by reference.
     * With a null tag, the first entry with that function is taken whatever its tag. Nothing
     * leaves the list until clearWaitRemoveListeners runs.
     */
    public void off(String eventCode, Function<JSONObject, Integer> method, Object eventTag)
    {
        EventListenerDataList data = this.listenerMap.get(eventCode);
        if(data != null)
        {
            for(int m=0, size=data.list.size(); m<size; m++)
            {
                EventListenerData listenerData = data.list.get(m);
                if(listenerData.eventCode.equals(eventCode) && listenerData.method == method)
                {
                    if(eventTag == null || listenerData.eventTag == eventTag)
                    {
                        this.removeListeners.add(listenerData);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Searches every code's list and marks the first listener with this id; an unknown id does
     * nothing.
     */
    public void offById(Long eventId)
    {
        for(Map.Entry<String, EventListenerDataList> listenerEntry : this.listenerMap.entrySet())
        {
            ArrayList<EventListenerData> list = listenerEntry.getValue().list;

            for(int m=0,size=list.size(); m<size; m++)
            {
                EventListenerData data = list.get(m);
                if(data.id.equals(eventId))
                {
                    this.removeListeners.add(data);
                    return;
                }
            }
        }
    }

    /**
     * Works like offById but looks only in the given code's list, so the whole map is not scanned.
     */
    public void offById(Long eventId, String eventCode)
    {
        EventListenerDataList data = this.listenerMap.get(eventCode);
        if(data != null)
        {
            for(int m=0,size=data.list.size(); m<size; m++)
            {
                EventListenerData listenerData = data.list.get(m);
                if(listenerData.id.equals(eventId))
                {
                    this.removeListeners.add(listenerData);
                    break;
                }
            }
        }
    }

    /**
     * Drops all listeners and pending removals; ids keep counting from where they were.
     */
    public void clear()
    {
        this.listenerMap.clear();
        this.removeListeners.clear();
    }

    private class EventListenerData
    {
        public Long id;
        public String eventCode;
        public Object eventTag = null;
        public Function<JSONObject, Integer> method;
    }

    private class EventListenerDataList
    {
        ArrayList<EventListenerData> list;
        /**
         * True while emit is walking this list; emit uses it to detect nested emits of the same
         * code.
         */
        boolean                     invoking;
    }

    /**
     * For each pending entry, finds it by reference in its code's list, removes it, then empties
     * the pending list. An entry marked twice is removed once, since the second search no longer
     * finds it.
     */
    protected void clearWaitRemoveListeners()
    {
        if(!this.removeListeners.isEmpty())
        {
            EventListenerDataList data;
            for(int m=0, size=this.removeListeners.size(); m<size ;m++)
            {
                EventListenerData removeData = this.removeListeners.get(m);
                data = this.listenerMap.get(removeData.eventCode);
                if(data != null)
                {
                    for(int i=data.list.size()-1; i>=0; i--)
                    {
                        if(removeData == data.list.get(i))
                        {
                            data.list.remove(i);
                            break;
                        }
                    }
                }
            }
            this.removeListeners.clear();
        }
    }

    private static EventDispatcher instance = null;

    // 转义后放入JS单引号字符串中
    private static String escapeJsString(String value)
    {
        if (value == null)
        {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again; for example it's becomes it\'s inside the single-quoted literal. Null
        // stays null and is formatted as the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

// cocos2dx的本地化触发一事件
    private static String _sendEventToNative(String eventCode, String eventMessage)
    {
        // Emits to local listeners first, then forwards the same code and message to the script
        // side.
        Log.d("sendEventToNative:", String.format("%s-%s", eventCode, eventMessage));

        // 发事件出去
        EventDispatcher.getInstance().emit(eventCode, eventMessage);

        // 加一个延迟，确保监听的listener能优先走完其他逻辑，再输出这事件
        Handler handler = new Handler();
        // The 100 ms delay lets local listeners finish before script sees the event, and the eval
        // is then moved onto the GL thread. Creating the Handler needs a Looper on the calling
        // thread.
        handler.postDelayed(new Runnable(){
            public void run() {
                // 发事件出去
                ((AppActivity)Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(
                                String.format("eventCenter.emit('%s', '%s')", escapeJsString(eventCode), escapeJsString(eventMessage)));
                    }
                });
            }
        }, 100);

        return "";
    }

    /**
     * 监听场景刷新完成事件, 若还没未刷新完成, 先缓存着待用
     */
    private ArrayList<EventItem> waitSendNativeEvents = new ArrayList<EventItem>();
    /**
     * One queued outgoing event, held until the scene has finished loading.
     */
    private class EventItem
    {
        String eventCode;
        String eventMessage;
    }

    private Boolean isLoadSceneComplete = false;
    public Boolean getIsLoadSceneComplete()
    { return isLoadSceneComplete; }

    /**
     * Queues only while the scene is not loaded; after that, the call does nothing.
     */
    public void addWaitSendNativeEvents(String eventCode, String eventMessage)
    {
        if (!isLoadSceneComplete)
        {
            EventItem                   eventItem = new EventItem();
            eventItem.eventCode = eventCode;
            eventItem.eventMessage = eventMessage;

            waitSendNativeEvents.add(eventItem);
        }
    }

    /**
     * Runs only once: sets the flag, sends every queued event in order through the same path that
     * sendEventToNative uses, then empties the queue. Later calls do nothing.
     */
    public void loadSceneComplete()
    {
        if (!isLoadSceneComplete)
        {
            isLoadSceneComplete = true;

            for (int i = 0, size = waitSendNativeEvents.size(); i < size; i++)
            {
                EventItem                   eventItem = waitSendNativeEvents.get(i);
                _sendEventToNative(eventItem.eventCode, eventItem.eventMessage);
            }
            waitSendNativeEvents.clear();
        }

    }
}
