package com.lornelia.games.analysis;

import android.content.Context;

import java.util.Map;

/** Where DLAnalysisAgent hands the game SDK's analytics once the app has set one (init). */
public interface DLAnalysisListener {
    void ObtarenTrack(Context context, String event, Map<String, ?> properties);

    void ObtarenProfileSet(Context context, Map<String, ?> properties);

    void UMMobclickAgentOnEvent(Context context, String eventId);

    void ObtarenFlush(Context context);
}
