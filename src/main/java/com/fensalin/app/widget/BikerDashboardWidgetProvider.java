/*
 * Redraws the dashboard widget by building one RemoteViews per update and pushing that same
 * instance to every requested widget id. An empty id array pushes nothing.
 */
package com.fensalin.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import unnamed.BikerHelpersKt;

public final class BikerDashboardWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = BikerHelpersKt.buildDashboardWidget(context);
        for (int widgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }
    }
}
