/*
 * Measures the average frame rate during a race and sends it once per race type (normal or gold)
 * to every report SDK in MarketConfig.REPORT_SDK. update adds one FPS sample each time the
 * accumulated delta passes 1000, and calls reportFps after SAMPLE_TIMES samples. onDestroy also
 * calls reportFps, so a race that ends early still reports whatever it sampled. A per-type flag in
 * SharedPreferences keeps reporting to once across runs, and reset reloads that flag.
 */
package com.mz.racing.play;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.config.MarketConfig;
import com.mz.report.Event;
import com.mz.report.Report;

import java.util.Map;

/** 采样比赛中的平均FPS，按比赛类型(普通/黄金)各上报一次 */
public class ReportSystem extends RaceGameSystem
{
    
    /**
     * Number of samples averaged before the report is sent from update.
     */
    private static final long SAMPLE_TIMES = 10;
    
    private static final String SAVE_NAME = "REPORT";
    private static final String SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE = "FPS_NORMAL";
    private static final String SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE = "FPS_GOLD";
    
    
    private boolean mHasReported = false;
    private boolean mIsGoldRace;
    private long mCount;
    private long mTime;
    private int mTotalFps;
    
    public ReportSystem(Race race)
    {
        super(race.getGameContext());
        
        if (race.getType() == Race.RaceType.GOLD) {
            mIsGoldRace = true;
        } else {
            mIsGoldRace = false;
        }
        // Loaded after mIsGoldRace is set, because loadReportResult picks the preference key by
        // race type.
        mHasReported = loadReportResult();
    }
    
    @Override
    public void onDestroy() {
        reportFps();
        super.onDestroy();
    }
    
    @Override
    public void reset()
    {
        super.reset();
        
        mTime = 0;
        mCount = 0;
        mTotalFps = 0;
        
        mHasReported = loadReportResult();
    }

    @Override
    public void update(long delta)
    {
        if (!mHasReported) {
            mTime += delta;
            if (mTime > 1000) {
                // Resetting to 0 instead of subtracting 1000 drops the overshoot, so consecutive
                // samples are always more than 1000 of delta apart.
                mTime = 0;
                
                mCount++;
                
                final int fps = getGameContext().getGameController().getFps();
                mTotalFps += fps;
            }
            
            // mCount rises by one per sample, so equality is hit exactly once; reportFps then sets
            // mHasReported and this whole block stops running.
            if (mCount == SAMPLE_TIMES) {
                reportFps();
            }
        }
    }

    // 将FPS归入以10为区间的分布段，如 "40 - 49"
    private String getFpsId(int fps) {
        Debug.assertNotNull(fps > 0);
        final int div = fps / 10;
        // Buckets by tens: 45 gives div 4 and "40 - 49", 7 gives div 0 with an empty tens digit
        // and "0 - 9", and 123 gives "120 - 129".
        return "" + 10 * div + " - " + (div > 0 ? div : "") + "9"; 
    }
    
    private boolean loadReportResult() {
        final SharedPreferences prefs = getGameContext().getContext().getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        boolean hasReported;
        if (mIsGoldRace) {
            hasReported = prefs.getBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE, false);
        } else {
            hasReported = prefs.getBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE, false);
        }
        
        return hasReported;
    }
    
    private void saveReportResult() {
        final SharedPreferences prefs = getGameContext().getContext().getSharedPreferences(SAVE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        
        if (mIsGoldRace) {
            editor.putBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_GOLD_RACE, mHasReported);
        } else {
            editor.putBoolean(SAVE_TAG_HAS_REPORTED_FPS_OF_NORMAL_RACE, mHasReported);
        }
        editor.commit();
    }
    
    private void reportFps() {
        // The mCount check avoids dividing by zero when the system is destroyed before the first
        // sample.
        if (!mHasReported && mCount != 0) {
            // Integer average, e.g. a total of 455 over 10 samples gives 45.
            final int averageFps = (int) (mTotalFps / mCount);
            final String fpsId = getFpsId(averageFps);
            final Map<String, Object> params = Event.create("分布", fpsId);

            final String eventId;
            if (mIsGoldRace) {
                eventId = "黄金赛FPS";
            } else {
                eventId = "普通赛FPS";
            }
            
            
            for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
                Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(getGameContext().getContext(), eventId, params);
            }
            
            // Set before saving, because saveReportResult writes the current value of
            // mHasReported.
            mHasReported = true;
            saveReportResult();
        }
    }
    
}
