/*
 * Redraws the hero widget for every requested id, then checks the cached weather. When the cache
 * is not fresh, it queues a one-off WeatherSyncWorker run that needs a connected network.
 */
package com.fensalin.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.fensalin.app.telemetry.WeatherSyncWorker;

import unnamed.BikerHelpersKt;
import unnamed.WeatherCache;

public final class BikerHeroWidgetProvider extends AppWidgetProvider {
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews views = BikerHelpersKt.buildHeroWidget(context);
        for (int widgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(widgetId, views);
        }
        // The widget is drawn first from whatever weather is already cached, so a sync queued
        // below only shows up on a later update.
        WeatherCache.loadCache(context);
        // Stale cached weather triggers an immediate sync once a network is available
        if (!WeatherCache.isCacheFresh()) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WeatherSyncWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build();
            // Because this is unique work with REPLACE, repeated widget updates leave at most one
            // pending immediate sync, and the newest request replaces any queued one.
            WorkManager.getInstance(context).enqueueUniqueWork("biker_weather_immediate_sync", ExistingWorkPolicy.REPLACE, request);
        }
    }
}
