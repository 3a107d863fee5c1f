/*
 * Runs the game's menu screens. One page object at a time is shown inside mUILayout, over a 3D
 * view where the chosen motorcycle and rider are loaded and animated. A main-thread Handler ticks
 * update() every 25 ms; each tick drives a page-switch state machine (exit camera, swap page,
 * enter camera). The same tick reloads models through AsyncLoading and onLoadingFinished whenever
 * PlayerInfo's CAR_ID or PERSON_ID differs from what is loaded. A separate MyThread calls update3D
 * about 30 times a second to spin the wheels and the base. Touches orbit and zoom the camera or
 * fling between pages, and an idle timer shows an ad.
 */
package com.mz.racing.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.advertisement.AdRules;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.AndroidUtils;
import com.mz.baseutils.BaseLog;
import com.mz.baseutils.StringUtil;
import com.mz.fee.Fee;
import com.mz.fee.PaySdkFactory;
import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelPool;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Resource;
import com.mz.jpctl.util.ThreadUtils;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.debug.DebugMenu;
import com.mz.racing.exchange.Exchange;
import com.mz.racing.main.BaseActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.MainPage;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.MyShaderLocator;
import com.mz.racing.util.NetworkTime;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.view2d.dialog.MyDialogShowVIP;
import com.mz.racing.view2d.dialog.MydialogExitGame;
import com.mz.racing.view2d.duobao.DuobaoActivity;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.selectcharacter.SelectCharacter;
import com.mz.racing.view2d.selectmap.SelectMap;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.store.StoreBuyGold;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;
import com.callevan.motorcycle.CmgameApplication;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.Overlay;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

/**赛车第一界面 */
public class MainActivity extends BaseActivity implements GestureDetector.OnGestureListener{
    /**
     * Garage background overlay. It is static, so setSelectCarBackground creates it once and it
     * outlives single activity instances in the process.
     */
    public static Overlay m2DGarageBgOverlay = null;
    /** 界面枚举 */
    public enum EPAGE{
        /**
         * PAGE_NONE is the starting value of mCurPageId and means no page is shown yet; the other
         * values are the keys of mPages.
         */
        PAGE_NONE,
        PAGE_MAIN,              //主界面
        PAGE_SELECT_CAR,        //车库界面
        PAGE_SELECT_MAP,        //选择地图界面
        PAGE_SELECT_CHARACTER,  //赛手界面
        PAGE_TASKS_AND_TOOLS,   //道具界面
        PAGE_STORE_BUY_GOLDE,    //商城
        PAGE_UPGRADE_SKILLS,    //技能界面
        PAGE_LUCK,              //幸运界面
        PAGE_DUOBAO,            //一元夺宝
    }
    
    /**
     * Page that InitFirstPage shows directly in onCreate, without the switch camera moves.
     */
    public final EPAGE FIRST_PAGE = EPAGE.PAGE_MAIN;
    /**
     * Delay between MSG_TICK messages, in milliseconds as Handler.postDelayed takes it, so
     * update() runs about 40 times a second.
     */
    public final long UPDATE_TICK_TIME = 25;    
    /**
     * One full turn in radians. update3D scales it by delta * 0.001, so 1000 units of delta turn a
     * wheel once.
     */
    private final float ROTATE_SPEED = (float)Math.PI * 2; 
    
    /** 界面状态 */
    enum ESTATE{
        /**
         * Phases of update()'s page switch. EDEFAULT runs the current page. ESWITCH_PAGE_EXIT
         * tears the page down and waits out the exit camera. ESWITCH_PAGE_ENTER waits out the
         * enter camera before the new page is created.
         */
        EDEFAULT,           //默认状态
        ESWITCH_PAGE_EXIT,  //正在退出当前页面
        ESWITCH_PAGE_EXITING,  
        ESWITCH_PAGE_ENTER, //正在加载切换的页面
    }
    
    /**
     * Set for the whole page switch, so click() drops taps while no page, or a half-built one, is
     * current.
     */
    protected boolean mDisableOnClick;
    /**
     * Static, so initOnlyOnce runs only for the first instance created in the process.
     */
    private static boolean mHasInited = false;
    
    // 所有页面集合
    public Map<EPAGE, BasePage> mPages = new HashMap<EPAGE, BasePage>();

    public RelativeLayout mUILayout;                    // UI容器
    public EPAGE mCurPageId = EPAGE.PAGE_NONE;          // 当前显示的页面id  
    public BasePage mCurrentPage = null;                // 当前显示的页面
    /**
     * Target page that update() reads when the exit phase ends; onSwitch sets it.
     */
    protected EPAGE mNextPage;                             // 下一个要切换的页面
    /**
     * When not null, this page is handed to the new page through setOriginPage once that page is
     * created.
     */
    protected EPAGE mBackPage;
    protected ESTATE mState = ESTATE.EDEFAULT;          // 当前界面逻辑状态
    /**
     * True between onPause and onResume; update() skips all page and loading work while it is set.
     */
    protected boolean mPause;
    
    public MyDialogShowVIP mVIPDialog;  //显示vip提示框
    
    /**
     * Length of the current camera move. -1 means no switch phase has started yet, which makes
     * update() run the exit set-up on the next tick.
     */
    protected long mTotalTime = -1;//动画效果总时间
    /**
     * Time accumulated in the current camera move, compared against mTotalTime.
     */
    protected long mTime = -1;//动画效果开始时间点
    
    /**
     * Static. init3DLayout creates it and onDestroy nulls it; callers on other threads check it
     * for null before sending.
     */
    private static Handler mHandler;                            // Handler,用于执行OnClick方法的事件机制
    
    /**赛车第一个界面 */
    private boolean TheFirstPage = true;                        //首页只初始化一次
    
    /**
     * 0 marks that no main-thread tick has been timed yet.
     */
    protected long mLastTime = 0;
    protected long mDeltaTime = 1;
    private int mTick = -1;
	/**
	 * Set in onDestroy; update() and click() stop acting once it is true.
	 */
	private boolean mDestroyed = false;
	
    /**
     * Length of the last main-thread tick as measured by calcDelta; the render thread keeps its
     * own delta.
     */
    public long getDelta(){
    	return mDeltaTime;
    }
    
    /**
     * On the first call mLastTime is primed with the current time, so the first delta is 0. Each
     * later call yields the time since the previous call: readings of 1000 then 1025 give 25.
     */
    protected void calcDelta(){
    	if(0 == mLastTime){
        	mLastTime = GameInterface.getCurrentTime();        		
        }
		long t = GameInterface.getCurrentTime();
		mDeltaTime = t - mLastTime;
		mLastTime = t;
    }
    
    /**
     * Fed from onTouchEvent; of its callbacks, only onFling acts.
     */
    private GestureDetector mGestureDetector;//辅助滑动效果
    private TimerTask mTimerTask = null;
    private Timer mTimer = null;
    /**
     * Guards startNoTouchAdTimer so the task is scheduled once per start.
     */
    private boolean mHasStartTimer = false;
    
    /**
     * Becomes true when no opening dialog is shown, or when its listener fires. Until then, page
     * switches play no switch sound.
     */
    public boolean mPlotDialogFinished; 

    private DebugMenu mDebugMenu;

    public MainActivity()
    {
    }

    /**
     * Click handler that builds the Exchange object on first use and reuses it afterwards.
     */
    public void exchange(View v)
    {
        if (mExchange == null)
        {
            mExchange = new Exchange();
        }
        
        mExchange.show();
    }

     /**
      * Click handler taking a View so a layout can bind it; it shows the same exit prompt as
      * exit().
      */
     public void exit(View view)
    {
        exit();
    }

    /**
     * Back is delivered to the current page as a click on the view with id back, so each page
     * handles it like its own back button. With no page, or no such view in the layout, the exit
     * prompt is shown instead.
     */
    @Override
    public void onBackPressed()
    {
        if (null == mCurrentPage)
        {
            exit();
        }
        else
        {
            View backView = findViewById(R.id.back);

            if ( null == backView )
            {
                exit();
            }
            else
            {
                mCurrentPage.onClick(backView);
            }
        }
    }

    /**
     * Click target with no effect.
     */
    public void dummy(View view)
    {
    }

    /**
     * Returning false keeps the options menu from being shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * Reports every item as unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return false;
    }

    public void openOptionsMenu()
    {
        super.openOptionsMenu();
    }
    
    /**
     * Animation channel taken from AnimeChannelPool in onCreate; heroSitDown and onLoadingFinished
     * use it for the rider.
     */
    private AnimeChannel mChannel = null;                               //动画播放通道 
    public AnimeChannel getAnimeChannel()
    {
        return mChannel;
    }

    /**
     * All activity results are passed to the Fee singleton's handler.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Fee.getSingleton().onActivityResult(this, requestCode, resultCode, data);
    }
    
    /**
     * Loaded motorcycle. Index 0 is the root body; index i >= 1 is the car's children[i-1],
     * parented to the root.
     */
    private Object3D[] m3DModels;                            // 当前渲染的模型
    /**
     * Loaded rider, parented to m3DModels[0] once both have finished loading.
     */
    private Object3D m3DPersonModel; 
    
    // 当前高清模型显示,模型列表
    public Object3D[] getM3DModels() { return m3DModels; }
    public Object3D getM3DPersonModel() { return m3DPersonModel; }
    
    /**
     * Throws if m3DModels is null, which is the case before the first load and after onDestroy.
     * Returns null until onLoadingFinished fills slot 0.
     */
    public Object3D getMotorModel() { return m3DModels[0]; }
    
    /**
     * Names used as Res keys and as Object3D names. Child entries carry their index as a suffix,
     * so repeated child files stay distinct.
     */
    private String[] m3DModelNames;                         // 3d模型name,filename
    /**
     * File to load for each entry of m3DModelNames, at the same index.
     */
    private String[] m3DModelFileNames;                     
    /**
     * Texture name for each model, at the same index. fillLoadingRequest also uses it as the
     * texture's file name.
     */
    private String[] m3DTextureNames;                       // 3d模型texture name
    private Animation mAnimation;                           // 动画集合
    public UI3DRenderer m3DRenderer;                     
    /**
     * CAR_ID whose models are currently loaded or loading. -1 forces a load on the first check
     * after init3DLayout.
     */
    private int m3DModelIndex;                              // 3d模型id
    /**
     * PERSON_ID of the loaded rider, with -1 used the same way.
     */
    private int m3DPersonModelIndex;
    /**
     * Finger position from the previous touch event, used to compute drag deltas.
     */
    private float m3DCameraLastX;
    private float m3DCameraLastY;
    /**
     * Camera angles read from the renderer on ACTION_DOWN and then changed by drags.
     */
    private float m3DCameraAngleX;
    private float m3DCameraAngleY;
    /**
     * Camera distance at the start of a pinch; the pinch ratio scales it.
     */
    private float m3DCameraDist;
    /**
     * Finger spacing when the pinch began; -1 until the first two-finger move after ACTION_DOWN.
     */
    private float m3DCameraLastDist;
    
    private String m3DPersonModelName;
    private String m3DPersonTextureName;    
    private String m3DPersonModelFileName;
    private String m3DPersonTextureFileName;
    /**
     * Only ever set to ANIMATED3D, in fillLoadingRequest.
     */
    private AsyncLoading.DATA_TYPE m3DPersonModelType;
    
    /**
     * Enables the MSG_TICK loop and update3D's animation; set once the 3D layout is ready.
     */
    private boolean m3DActive;
    
    /**
     * Static render-loop thread. init3DLayout starts it and onDestroy joins it.
     */
    private static MyThread mThread;                    
    /**
     * Layout click entry point. It posts the view to the Handler, so the page handles it on a
     * later main-loop turn after the current tick. The click is dropped when the Handler is gone.
     */
    public void onClick(View view)
    {
        Message msg = Message.obtain();
        msg.what = MSG_CLICK;
        msg.obj = view;
        if ( null != mHandler)
            mHandler.sendMessage(msg);
    }

    /**
     * Runs from MSG_CLICK. Taps are ignored during a page switch and after onDestroy.
     */
    private void click(View view)
    {
        if ( null != mCurrentPage && !mDisableOnClick && !mDestroyed)
            mCurrentPage.onClick(view);
    }
 
    /**
     * Background loop that calls update3D on the activity registered in GameInterface, aiming at
     * 30 frames a second. It ends after terminate() is called; the flag is checked once per pass.
     */
    static class MyThread extends Thread
    {
    	/**
    	 * 1000 / 30 is 33 in integer division.
    	 */
    	private static final long PER_FRAME_TIME = 1000 / 30;
    	private boolean mbTerminate = false;
    	public MyThread(){}
    	public void terminate(){
    		mbTerminate = true;
    	}
    	private long mLastTime = 0;
    	private long mDeltaTime = 0;
    	@Override
    	public void run() {
    		// The first pass primes mLastTime, so the first delta is 0. Later deltas are the gap
    		// between loop starts, sleep included.
    		while(!mbTerminate){
    			if(0 == mLastTime){
    	        	mLastTime = GameInterface.getCurrentTime();        		
    	        }
    			long t = GameInterface.getCurrentTime();
    			mDeltaTime = t - mLastTime;
    			mLastTime = t;    	
    			
    			// Looked up on every pass, so the thread stops calling an activity once onDestroy
    			// clears the registration.
    			MainActivity activity = GameInterface.getInstance().getMainActivity();
    			if(null != activity){
					activity.update3D(mDeltaTime);
					// Sleeps only when the last gap was under 33: a gap of 20 sleeps 13.
					long sleepTime = PER_FRAME_TIME - mDeltaTime;
					if(sleepTime > 0){
						ThreadUtils.sleep(sleepTime);
					}			
    			}
    		}    		
    	}    	 
    }
    /**
     * Handler shared with pages; null before init3DLayout and after onDestroy.
     */
    public Handler getHandler()
    {
        return mHandler;
    }
    /**
     * One main-thread tick. It runs or switches pages, makes sure the garage models are in the
     * renderer, then reloads the motorcycle or rider when PlayerInfo's choice differs from what is
     * loaded.
     */
    private void update()
    {
    	// Delta is measured even while paused, so the first tick after resuming does not carry the
    	// whole pause as one step.
    	calcDelta();
        if (mDestroyed || mPause)
        {
            return;
        }    
        
        if (ESTATE.EDEFAULT == mState)// 默认状态
        {
            if (mCurrentPage != null)
            {
            	// On the first tick where loading is already complete, the page is told once that
            	// its data is clean.
            	if (mFirstLoaded && !isDataDirty())
            	{
            		mCurrentPage.onDataDirty(false);  
            		mFirstLoaded = false;
            	}
                mCurrentPage.onUpdate(mDeltaTime);
            }            
        }
        else if (ESTATE.ESWITCH_PAGE_EXIT == mState)// 正在退出当前页面
        {
            // First exit tick: clicks are blocked, and the page starts its exit camera and reports
            // its length. The page is then torn down at once, so the rest of this phase only
            // waits.
            if (mTotalTime < 0)
            {
                mDisableOnClick = true;
                mTotalTime = mCurrentPage.exitCamera();
                // The switch sound plays unless leaving the luck page, and only after the opening
                // dialog is done. It is stopped when the enter phase ends.
                if (EPAGE.PAGE_LUCK != mCurrentPage.getCurrentPage() && mPlotDialogFinished)
                    SoundPlayer.getSingleton().playSound(R.raw.voice_page_switch);
                mCurrentPage.onDestroy();
                mCurrentPage = null;
                mUILayout.removeAllViews();
                mTime = 0;
            }
            else
            {
                mTime += mDeltaTime;                
                // When the exit move ends, the next page is fetched and prepared with the current
                // dirty state, since models may still be loading. Its enter camera length starts
                // the next wait.
                if (mTime >= mTotalTime)
                {
                    mState = ESTATE.ESWITCH_PAGE_ENTER;
                    mCurPageId = mNextPage;
                    mCurrentPage = mPages.get(mCurPageId);
                    mCurrentPage.onPreCreate(isDataDirty());
                    mTotalTime = mCurrentPage.switchToCamera();                    
                    mTime = 0;
                }
            }
        }
        else if (ESTATE.ESWITCH_PAGE_ENTER == mState)
        {
            mTime += mDeltaTime;
            if (mTime >= mTotalTime)
            {
                // Creation runs only after the enter move, in the same order InitFirstPage uses.
                // The -1 resets mark the switch as done, so a later onSwitch starts with a fresh
                // exit set-up.
                mState = ESTATE.EDEFAULT;
                mTime = -1;
                mTotalTime = -1;
                SoundPlayer.getSingleton().stopSound(R.raw.voice_page_switch);
                if (mBackPage != null)
                {
                    mCurrentPage.setOriginPage(mBackPage);
                }
                mCurrentPage.onCreate();
                mCurrentPage.onPostCreate();
                mCurrentPage.onResume();
                mDisableOnClick = false;
                
                playGoldStarAnim();
            }
        }
        
        // Until every garage model slot in Util is filled, the tick ends here, so no car or rider
        // loading starts before the garage exists.
        for (int i = 0; i < Util.m3DGarageModels.length; i++)
        {
            if (null == Util.m3DGarageModels[i])
            {
                return;
            }
        }
        
        // Missing garage models are added inside waitUntilStopDrawing/continueDrawing, the pairing
        // this class uses around every change to the renderer's objects.
        for (int i = 0; i < Util.m3DGarageModels.length; i++)
        {
            if (null == m3DRenderer.getObjectByName(Util.m3DGarageModelNames[i]))
            {
                m3DRenderer.waitUntilStopDrawing();
                m3DRenderer.addObject(Util.m3DGarageModels[i]);
                m3DRenderer.continueDrawing();
            }
        }
        
        mTick = ++mTick / 12;
        // Reload check. It returns when the loaded car and rider match PlayerInfo; otherwise it
        // shows the loading image and frees the old assets.
        if (0 == mTick)
        {
            PlayerInfo.Info info = PlayerInfo.getInstance();
            if ((m3DModelIndex == info.CAR_ID) && (m3DPersonModelIndex == info.PERSON_ID))
            {
                return;
            }
            
            View tmpView = (View)findViewById(R.id.bg_3d_loading);
            if (tmpView.getVisibility() != View.VISIBLE)
            {
                tmpView.setVisibility(View.VISIBLE);
            }
            // Swapping waits until AsyncLoading reports no queued requests. Until then this check
            // repeats on later ticks with the loading image shown.
            if (!AsyncLoading.getInstance().hasRequests())
            {   
                // Car changed. The old parts leave the renderer, their meshes are unloaded from
                // whichever Res store holds them, and their textures are dropped from the frame
                // buffer (when one exists), TextureManager and Res.
                if (m3DModelIndex != info.CAR_ID)
                {
                	
                    if (m3DModels != null)
                    {
                        m3DRenderer.waitUntilStopDrawing();
                        for (int i=0; i<m3DModels.length; i++)
                        {
                            if (null != m3DModels[i])
                            {
                                m3DRenderer.removeObject(m3DModels[i]);                            
                            }
                        }
                        m3DRenderer.continueDrawing();
                        m3DModels = null;
                    }
                    if (m3DModelNames != null)
                    {
                        for (int i=0; i<m3DModelNames.length; i++)
                        {
                            if (Res.animated3d.contain(m3DModelNames[i]))
                            {
                                Res.animated3d.unload(m3DModelNames[i]);
                            }
                            else if (Res.object3d.contain(m3DModelNames[i]))
                            {
                                Res.object3d.unload(m3DModelNames[i]);
                            }
                        }
                        m3DModelNames = null;
                    }
                    if (m3DTextureNames != null)
                    {
                        for (int i=0; i<m3DTextureNames.length; i++)
                        {
                            if (TextureManager.getInstance().containsTexture(m3DTextureNames[i]))
                            {
                                if ( null != m3DRenderer.getFrameBuffer())
                                {
                                    TextureManager.getInstance().unloadTexture(m3DRenderer.getFrameBuffer(), TextureManager.getInstance().getTexture(m3DTextureNames[i]));          
                                }                            
                                TextureManager.getInstance().removeTexture(m3DTextureNames[i]);                            
                            }
                            if (Res.texture.contain(m3DTextureNames[i]))
                            {
                                Res.texture.unload(m3DTextureNames[i]);
                            }
                        }
                        m3DTextureNames = null; 
                    }
                }
                // Rider changed: its model and texture are freed the same way as the car parts.
                if (m3DPersonModelIndex != info.PERSON_ID)
                {
                    if (m3DPersonModel != null)
                    {
                        m3DRenderer.waitUntilStopDrawing();
                        m3DRenderer.removeObject(m3DPersonModel);                            
                        m3DRenderer.continueDrawing();
                        m3DPersonModel = null;
                    }
                    if (m3DPersonModelName != null)
                    {
                        if (Res.animated3d.contain(m3DPersonModelName))
                        {
                            Res.animated3d.unload(m3DPersonModelName);
                        }
                        else if (Res.object3d.contain(m3DPersonModelName))
                        {
                            Res.object3d.unload(m3DPersonModelName);
                        }
                        m3DPersonModelName = null;
                    }
                    
                    if (TextureManager.getInstance().containsTexture(m3DPersonTextureName))
                    {
                        if ( null != m3DRenderer.getFrameBuffer())
                        {
                            TextureManager.getInstance().unloadTexture(m3DRenderer.getFrameBuffer(), TextureManager.getInstance().getTexture(m3DPersonTextureName));          
                        }                            
                        TextureManager.getInstance().removeTexture(m3DPersonTextureName);                            
                    }  
                    
                    if (Res.texture.contain(m3DPersonTextureName))
                    {
                        Res.texture.unload(m3DPersonTextureName);
                    }
                    
                    m3DPersonTextureName = null;
                }
                
                // fillLoadingRequest compares the stored indices with PlayerInfo to decide what to
                // queue, so the indices must be updated only after it runs.
                fillLoadingRequest();
                m3DModelIndex = PlayerInfo.getInstance().CAR_ID;
                m3DPersonModelIndex = PlayerInfo.getInstance().PERSON_ID;
            }            
        }
       
    }   
    
    /**
     * Runs on MyThread. Once every garage model exists and the 3D view is active, it spins the
     * garage wheels and the motorcycle base by delta.
     */
    public void update3D(long delta){
    	for (int i=0; i<Util.m3DGarageModels.length; i++)
        {
            if (null == Util.m3DGarageModels[i])
            {
                return;
            }
        }
    	 //主界面更新3D.. 英雄动画
        if (m3DActive)
        {
            // Garage slots 4 and 5 turn as wheels. With delta 33, each turns 33 * 2π * 0.001 ≈
            // 0.21 rad.
            if (Util.m3DGarageModels.length >= 6)
            {
                //车库轮子旋转
                Util.m3DGarageModels[4].rotateZ((delta) * ROTATE_SPEED * 0.001f);
                Util.m3DGarageModels[5].rotateZ((delta) * ROTATE_SPEED * 0.001f);    
            }
            setMotoRotate(delta);
        }
    }
       
    /**
     * Every touch stops the idle ad timer and every release restarts its full delay, so the ad
     * appears only after the screen goes untouched for that long.
     */
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            stopNoTouchAdTimer();
            break;

        case MotionEvent.ACTION_UP:
            startNoTouchAdTimer();
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
    
    /**
     * Touches that no child view took orbit and zoom the 3D camera, then go to the gesture
     * detector for page flings.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        if (null != m3DRenderer)
        {
            if (me.getAction() == MotionEvent.ACTION_DOWN)
            {
                // A drag starts from the renderer's current angles, and auto-rotation is stopped
                // while the finger is down.
                m3DCameraLastX = me.getX();
                m3DCameraLastY = me.getY();
                m3DCameraAngleX = m3DRenderer.getCameraAngleX();
                m3DCameraAngleY = m3DRenderer.getCameraAngleY();
                m3DCameraLastDist = -1;
                m3DCameraDist = m3DRenderer.getCameraDist();
                m3DRenderer.setCameraAutoRotate(false, 0);
            }
            else if (me.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (me.getPointerCount() == 1)
                {
                    float xd = me.getX() - m3DCameraLastX;
                    float yd = me.getY() - m3DCameraLastY;
                    m3DCameraLastX = me.getX();
                    m3DCameraLastY = me.getY();

                    // 100 pixels of drag turn the camera by one radian: horizontal drag turns it
                    // around Y, vertical drag around X.
                    m3DCameraAngleY += xd / 100f;                
                    m3DCameraAngleX += yd / 100f;            
                    float TwoPi = (float) Math.PI * 2;
                    // The Y angle is wrapped into 0..2π, so 6.4 becomes about 0.117.
                    if (m3DCameraAngleY > TwoPi)
                    {
                        m3DCameraAngleY -= TwoPi;
                    }
                    else if (m3DCameraAngleY < 0.0f)
                    {
                        m3DCameraAngleY += TwoPi;
                    }
                    if (m3DCameraAngleY > TwoPi)
                    {
                        m3DCameraAngleY -= TwoPi;
                    }
                    else if (m3DCameraAngleY < 0.0f)
                    {
                        m3DCameraAngleY += TwoPi;
                    }     
                    // Each angle is read back after setting, so the local copy matches what the
                    // renderer holds before the next move adds to it.
                    m3DRenderer.setCameraAngleX(m3DCameraAngleX);
                    m3DCameraAngleX = m3DRenderer.getCameraAngleX();
                    m3DRenderer.setCameraAngleY(m3DCameraAngleY);
                    m3DCameraAngleY = m3DRenderer.getCameraAngleY();
                }
                else if (me.getPointerCount() == 2)
                {
                    // Distance between the first two pointers.
                    float xd = me.getX() - me.getX(1);
                    float yd = me.getY() - me.getY(1);
                    float value = (float) Math.sqrt(xd * xd + yd * yd);
                    // The first two-finger move records the base spacing and the camera distance.
                    if (m3DCameraLastDist < 0)
                    {
                        m3DCameraLastDist = value;
                        m3DCameraDist = m3DRenderer.getCameraDist();
                    }
                    else if (Math.abs(m3DCameraLastDist - value) > 50)
                    {
                        float scale = m3DCameraLastDist / value;
                        m3DRenderer.setCameraDist(m3DCameraDist * scale);                    
                    }
                }
            }
            else if (me.getAction() == MotionEvent.ACTION_UP)
            {
                m3DRenderer.setCameraAutoRotate(false, 100);
            }
        }       
        
        //滑动效果
        mGestureDetector.onTouchEvent(me);
        return super.onTouchEvent(me);
    }
    
    /**
     * Runs on the main thread from MSG_LOADING_FINISH. It attaches newly loaded car parts and the
     * rider to the renderer and links them once both are ready. It then installs a draw listener
     * that keeps each child on its bone.
     */
    private void onLoadingFinished(){
    	 // Reconstruct Info...
        if (m3DModels != null)
        {            
            m3DRenderer.waitUntilStopDrawing();
            for (int i=0; i<m3DModels.length; i++)
            {
                // Only parts not yet in the renderer are attached, so a finish for a rider-only
                // load leaves the car untouched.
                if (null == m3DRenderer.getObjectByName(m3DModelNames[i]))
                {
                    if (Res.animated3d.contain(m3DModelNames[i]))
                    {
                        m3DModels[i] = Res.animated3d.get(m3DModelNames[i]);
                    }
                    else
                    {
                        m3DModels[i] = Res.object3d.get(m3DModelNames[i]);
                    }
                    
                    // A part missing from Res ends the loop. The remaining parts stay null, and
                    // mMotoDirty stays true if the root was the one missing.
                    if (null == m3DModels[i])
                    {
                        break;
                    }
                    
                    m3DModels[i].setName(m3DModelNames[i]);
                    m3DModels[i].setTexture(m3DTextureNames[i]);
                    m3DModels[i].setOrigin(SimpleVector.create());
                    m3DModels[i].setVisibility(true);
                    m3DModels[i].setShader(m3DRenderer.getShaderByType(UI3DRenderer.SHADER_TYPE.NORMAL));
                    // Children hang from the root body, so they move with it.
                    if (i >= 1 && !m3DModels[i].hasParent(m3DModels[0]))
                    {
                        m3DModels[i].clearParent();
                        m3DModels[i].addParent(m3DModels[0]);
                    }
                    
                    if (0 == i)
                    {
                        // The root rides on garage model 1, the base that setMotoRotate spins, or
                        // on model 0 when the garage has a single model. It is lifted 1 unit.
                        if (Util.m3DGarageModels.length >= 2)
                        {
                            m3DModels[0].addParent(Util.m3DGarageModels[1]);
                        }
                        else
                        {
                            m3DModels[0].addParent(Util.m3DGarageModels[0]);
                        }
                        
                        m3DModels[0].translate(0, 1.0f, 0);   
                        // The car counts as ready once its root is attached.
                        mMotoDirty = false;
                    }
                    
                    m3DRenderer.addObject(m3DModels[i]);
                }
            }
            
            if (null == m3DRenderer.getObjectByName(m3DPersonModelName))
            {
                if (Res.animated3d.contain(m3DPersonModelName))
                {
                    m3DPersonModel = Res.animated3d.get(m3DPersonModelName);
                }
                else
                {
                    m3DPersonModel = Res.object3d.get(m3DPersonModelName);
                }
                
                if (null != m3DPersonModel)
                {
                    // The rider stays hidden until the car is ready too.
                    m3DPersonModel.setVisibility(false);
                    m3DPersonModel.setName(m3DPersonModelName);
                    m3DPersonModel.setOrigin(SimpleVector.create());
                    /* 英雄位置偏移 */
                    m3DPersonModel.clearTranslation();
                    m3DPersonModel.translate(Init.PERSON_OFFSET);
                    m3DRenderer.addObject(m3DPersonModel);   
                    m3DPersonModel.setTexture(m3DPersonTextureName);
                    mHeroDirty = false;
                }
            }
            
            // Both ready: the rider is seated on the root body, posed if no animation is running,
            // and shown. The page is told the data is clean unless an animation is playing.
            if (false == mMotoDirty && false == mHeroDirty)
            {
               
                m3DPersonModel.clearParent();
                m3DPersonModel.addParent(m3DModels[0]);
                
                if (mChannel.getCurrentAnimation() == null)
                {
                    heroSitDown();
                }
                
                m3DPersonModel.setVisibility(true);
                if (mCurrentPage != null)
                {
                    mFirstLoaded = false;
                    if (mChannel.getCurrentAnimation() == null)
                    {
                    	mCurrentPage.onDataDirty(false);  
                    }                        
                }
            }
            
            // Runs on each draw. While AsyncLoading is idle it poses every child on its bone. On
            // its first such call it posts MSG_SHOW_LOADING_IMG with arg1 0 to hide the loading
            // image.
            m3DRenderer.setDrawListener(new UI3DRenderer.DrawListener()
            {
            	private boolean mbFirstCall = true;
                @Override
                public void draw()
                {
                    if ( null != m3DModels && null != AsyncLoading.getInstance() && 
                            !AsyncLoading.getInstance().hasWork())
                    {
                        for (int i=1; i<m3DModels.length; i++)
                        {
                            if ( null != m3DModels[i])
                            {
                                updateChildModels(i);    
                            }
                        }
                        
                        if (mbFirstCall)
                        {
                            Message msg = new Message();
                            msg.what = MSG_SHOW_LOADING_IMG;
                            msg.arg1 = 0;
                            mHandler.sendMessage(msg);
            				mbFirstCall = false;
                        }
                        
                    }
                }
            });
            m3DRenderer.continueDrawing();
        }
    }
    
    /**
     * Child i follows the root's skeleton: its rotation becomes the current global pose of the
     * joint named by children[i-1].bind_to_bone, found by linear search. Nothing happens when the
     * root is not animated, the car has no such child data, or no joint has that name.
     */
    private void updateChildModels(int i)
    {
        if (i >= 1)
        {
            Car carData = Init.ALL_CAR.get(m3DModelIndex);
            
            if( (m3DModels[0] instanceof Animated3D) &&
                     null != carData  &&
                     null != carData.children  &&
                     null != carData.children[i-1]) 
            {
                Animated3D parentModel = (Animated3D)m3DModels[0];
                String boneName = carData.children[i-1].bind_to_bone;
                
                for (int j=0; j<parentModel.getSkeleton().getNumberOfJoints(); j++)
                {
                    if (parentModel.getSkeleton().getJoint(j).getName().equals(boneName))
                    {
                        Joint joint = parentModel.getSkeleton().getJoint(j);
                        m3DModels[i].setRotationMatrix(parentModel.getSkeletonPose().getGlobal(joint.getIndex()));
                        break;
                    }
                }
            }
        }
    }
    
    @SuppressLint({ "HandlerLeak", "NewApi" }) 
    public void init3DLayout()
    {
        // Main-thread dispatcher for ticks, load completion, the loading image, clicks and ads.
        // Code on other threads reaches the UI only through it.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_TICK:
                    // Each tick schedules the next one 25 ms later, so the loop stops by itself
                    // once m3DActive is false.
                    if (m3DActive)
                    {
                        update();
                        mHandler.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mHandler.sendEmptyMessage(MSG_TICK);
                            }
                        }, UPDATE_TICK_TIME);
                    }
                    break;
                case MSG_LOADING_FINISH:
                	onLoadingFinished();
                    break;
                case MSG_SHOW_LOADING_IMG:
                    // arg1 0 hides the loading image; any other value shows it.
                    if (msg.arg1 == 0){
                        findViewById(R.id.bg_3d_loading).setVisibility(View.INVISIBLE);
                    }
                    else{
                        findViewById(R.id.bg_3d_loading).setVisibility(View.VISIBLE);                    		
                    }
                    break;
                case MSG_CLICK:
                    View view = (View)msg.obj;
                    click(view);
                    break;
                case MSG_SHOW_AD:
                    showAdvertisement();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
                }
            }    
        };

        // Started before the renderer is built. update3D touches only garage models and returns
        // early while any of them is null.
        mThread = new MyThread();
        mThread.start();

         // Add 3DRenderer
        if (null == m3DRenderer)
        {
            // The renderer is built once per activity, with shaders read from the app's assets.
            GLSLShader.setShaderLocator(new MyShaderLocator(this.getAssets()));
            m3DRenderer = new UI3DRenderer(this);
            m3DRenderer.init();
          BackToMainCamera();
        }
        // The camera is reset to the main view whether or not the renderer was just built.
        BackToMainCamera();
        LinearLayout car3dLayout = (LinearLayout)findViewById(R.id.bg_3d_layout);            
        // The draw target is added only when it has no parent, because a view can have just one
        // parent.
        if (null == m3DRenderer.getDrawTarget().getParent())
        {
            car3dLayout.addView(m3DRenderer.getDrawTarget());
        }
        
        // Reset to -1 so both differ from PlayerInfo's ids (unless an id is -1), and the first
        // reload check loads the car and the rider.
        m3DModelIndex = -1;
        m3DPersonModelIndex = -1;
        // The tick message is handled only after this method returns on the main thread, so
        // m3DActive is already true when it arrives.
        mHandler.sendEmptyMessage(MSG_TICK);
        m3DActive = true;
        
       
    }
    //回到主镜头
    public void BackToMainCamera(){
    	  // Puts the camera in NORMAL mode at (-25, 20, 140), looking down -Z with Y up; the final
    	  // 1 is passed to switchToCamera as is.
    	  m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;  
          SimpleVector mCameraDir = SimpleVector.create(0, 0, -1);        
          SimpleVector mCameraUp = SimpleVector.create(0, 1, 0);
          SimpleVector mCameraPos = SimpleVector.create(-25, 20, 140);
          m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1);
    }
    /**
     * Builds one AsyncLoading request and starts it. The request holds a model entry and a texture
     * entry for each car part that must change, and for the rider. Drawing is paused while the
     * arrays are replaced.
     */
    private void fillLoadingRequest()
    {
        m3DRenderer.waitUntilStopDrawing();
        PlayerInfo.Info info = PlayerInfo.getInstance(); 
        // Nothing to do when both loaded indices already match.
        if (!(m3DModelIndex != info.CAR_ID || m3DPersonModelIndex != info.PERSON_ID) )
        {
            m3DRenderer.continueDrawing();
            return;
        }
        
        // Model and data tables are read on first need only.
        if (!Init.InitResourcePool)
        {
            Init.ReadModelResource(this);
        }
        
        if (null == Init.ALL_CAR)
        {
            Init.ReadCar(this);
        }
        
        if (null == Init.ALL_PERSON)
        {
            Init.ReadPerson(this);
        }
        
        if (null == Init.ALL_BOSS)
        {
            Init.ReadBoss(this);
        }
        
        if (null == Init.ALL_MOUNT)
        {
            Init.ReadMount(this);
        }
        
        int count = 0;
        // 首先确定加载的模型类型
        int numParameters = 0;
        // New car: the arrays are sized to the root plus its children. The rider is hidden because
        // its parent is about to be replaced.
        if(m3DModelIndex != info.CAR_ID)
        {
            mMotoDirty = true;
            if (null != m3DPersonModel)
            {
                m3DPersonModel.setVisibility(false);
            }
            
            Car carData = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID);                  
            m3DModels = new Object3D[carData.num_children+1];
            m3DModelNames = new String[carData.num_children+1];  
            m3DModelFileNames = new String[carData.num_children+1];  
            m3DTextureNames = new String[carData.num_children+1];
            m3DModelNames[0] = carData.model_name;          
            m3DModelFileNames[0] = carData.model_name;
            m3DTextureNames[0] = carData.texture_name;
            for (int i=0; i<carData.num_children; i++)
            {
                // Child names get their index appended: two children from file part become part0
                // and part1, so each gets its own Res entry and renderer name.
                m3DModelNames[i+1] = carData.children[i].model_name+i;    
                m3DModelFileNames[i+1] = carData.children[i].model_name;            
                m3DTextureNames[i+1] = carData.children[i].texture_name;
            }
            // Two parameters (model and texture) per part, so a car with 2 children adds 6.
            numParameters += m3DModelNames.length*2;
        }
        
        if(m3DPersonModelIndex != info.PERSON_ID)
        {
            mHeroDirty = true;
            // The page is told its data is dirty while a new rider loads.
            if (null != mCurrentPage)
            {
               mCurrentPage.onDataDirty(true);
            }
            Person person = Init.ALL_PERSON.get(PlayerInfo.getInstance().PERSON_ID);                    
     
                // The rider's model, file and default texture come from its ResourcePool entry. A
                // texture set on the Person overrides the default, and only that texture's file is
                // looked up.
                Resource.Animated3DEntry entry = ResourcePool.getInstance().getAnimated3dEntry(person.getModel());
                m3DPersonModelName = entry.mName;
                m3DPersonModelFileName = entry.mFile;
                m3DPersonModelType = AsyncLoading.DATA_TYPE.ANIMATED3D;

                if (null == person.getTexture())
                {
                    m3DPersonTextureName = ResourcePool.getInstance().getTextureEntry(entry.mTexture0).mName;      
                    m3DPersonTextureFileName = ResourcePool.getInstance().getTextureEntry(entry.mTexture0).mFile;
                }
                else
                {
                    m3DPersonTextureName = person.getTexture();
                    m3DPersonTextureFileName = ResourcePool.getInstance().getTextureEntry(m3DPersonTextureName).mFile;
                }

            // The rider adds 2 parameters, so the example car plus a new rider gives 8.
            numParameters += 2;
        }
        
        // One request carries all parameters, so a single finish callback covers the car and the
        // rider together.
        AsyncLoading.Request[] requests = new AsyncLoading.Request[1];
        requests[count] = AsyncLoading.getInstance().new Request();
        requests[count].mParameters = new AsyncLoading.Request.Parameter[numParameters];        
           for (int j=0; j<requests[count].mParameters.length; j++)
        {            
            requests[count].mParameters[j] = requests[count].new Parameter();
        }    
        AsyncLoading.Request.Parameter[] param = requests[count].mParameters;
        
        int index = 0;        
        if (m3DModelIndex != info.CAR_ID)
        {
        	//载入模型，用于车库类引擎
            for (int i=0; i<m3DModelNames.length; i++)
            {
                param[index].mName = m3DModelNames[i];
                param[index].mFileName = m3DModelFileNames[i];
                
                // Files ending in bones are loaded as animated skeletal models; others load as
                // static objects.
                if (m3DModelFileNames[i].endsWith("bones"))
                {
                    param[index].mType = AsyncLoading.DATA_TYPE.ANIMATED3D;
                }
                else
                {
                    param[index].mType = AsyncLoading.DATA_TYPE.OBJECT3D;
                }

                index ++;           
                
                param[index].mName = m3DTextureNames[i];
                // The texture's file name is the texture name itself.
                param[index].mFileName = m3DTextureNames[i];                
                param[index].mType = AsyncLoading.DATA_TYPE.TEXTURE;
                index ++;
            }
        }

        if (m3DPersonModelIndex != info.PERSON_ID)
        {
            param[index].mName = m3DPersonModelName;
            param[index].mFileName = m3DPersonModelFileName;         
            param[index].mType = m3DPersonModelType;
            index ++;
           
            param[index].mName = m3DPersonTextureName;
            param[index].mFileName = m3DPersonTextureFileName;         
            param[index].mType = AsyncLoading.DATA_TYPE.TEXTURE;
        }
        
		// Completion is handed to the main thread. After onDestroy the Handler is null and the
		// result is dropped.
		requests[count].mListener = new AsyncLoading.OnFinishListener()
		{
			@Override
			public void onFinish(AsyncLoading.Request request) {
				if (mHandler != null)
				{
					mHandler.sendEmptyMessage(MSG_LOADING_FINISH);  
				}				
			}
		}; 
        AsyncLoading.getInstance().addRequests(requests);
        AsyncLoading.getInstance().go();
        m3DRenderer.continueDrawing();
    }

    /**
     * Replaces everything in the UI container with one view; a null view or container is ignored.
     */
    public void resetView(View view)
    {
        if ( null == view ||  null == mUILayout)
            return;
        
        mUILayout.removeAllViews();
        mUILayout.addView(view);
    }
    
    /**
     * Handler message codes used within this class.
     */
    private final int MSG_TICK = 1;
    private final int MSG_LOADING_FINISH = 2;
    private final int MSG_SHOW_LOADING_IMG = 3;
    private final int MSG_CLICK = 4;
    private final int MSG_SHOW_AD = 5;                              // 显示广告的消息 

    /**
     * True from the moment a new car is queued until its root is attached in onLoadingFinished;
     * mHeroDirty does the same for the rider.
     */
    private boolean mMotoDirty = true;
    private boolean mHeroDirty = true;
    /**
     * Cleared after the first clean-data notice to the page, whether update() or onLoadingFinished
     * sends it.
     */
    private boolean mFirstLoaded = true;
    /**
     * Set by doExit so that onDestroy ends the process.
     */
    private boolean mIsExitGame;
    private boolean mIsReIntent;//是否重新启动了
    
    private Exchange mExchange = null;//换汇
    
    
    /**
     * Poses the rider with a named animation at frame 0, then clears the channel. This leaves a
     * still pose with no running animation.
     */
    protected void heroSitDown()
    {
    	
        if (null != m3DPersonModel && mChannel != null)
        {
            mAnimation = new Animation("daiji" , m3DPersonModel, 1);
            mChannel.setAnimation(mAnimation); 
            mChannel.pause();
            mChannel.playAnyFrame(0);
            mChannel.clear();
            mAnimation = null;
        }
    }
   
    /**
     * With one particular pay SDK configured, a system AlertDialog asks for confirmation;
     * otherwise the game's own exit dialog is shown.
     */
    public void exit()
    {
        if ( PaySdkFactory.PaySdkType.DIANXIN == MarketConfig.FEE_SDK)
        {
            exitNotice();
        }
        else
        {
            new MydialogExitGame(this).show();
        }
    }
    
    /**
     * Final exit step. Audio is released and ad state is saved. finish() then leads to onDestroy,
     * which ends the process because mIsExitGame is set.
     */
    private void doExit()
    {
        AudioPlayer.getSingleton().destory();
        Advertisement.saveAdTipsInfo(this);
        AdRules.saveAdRulesInfo(this);
        mIsExitGame = true;
        finish();
        
    }
    /**
     * Non-cancelable dialog. Confirm runs onExitGame; the other button opens the SDK's more-games
     * screen with an empty callback.
     */
    private void exitNotice()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要退出了吗?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onExitGame();
            }              
        });
        builder.setNegativeButton("更多游戏", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Fee.getSingleton().moreGame(MainActivity.this, new Fee.MoreGameCallBack() {
                    @Override
                    public void onMoreGame() {
                        
                    }
                });
            }
        });
        Dialog d = builder.create();
        d.setCancelable(false);
        d.show();  
    }
    
    /**
     * Pauses each configured report SDK, saves player data, then lets the pay SDK run its exit
     * flow. doExit runs only when that SDK calls back.
     */
    public void onExitGame()
    {
        for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++)
        {
            Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).base.onPause(this);
        }
        
        Init.save(this);                
        Fee.getSingleton().exit(this, new Fee.ExitCallBack() {
            @Override
            public void onExit() {
                doExit();
            }
           });
    }
    
    private void initOnlyOnce()
    {
        if (isNewPlayer())
        {
        }
    }
    
    private boolean isNewPlayer()
    {
        return PlayerInfo.getInstance().mNewPlayerGift;
    }
    
    /**
     * Shows FIRST_PAGE with the full create sequence and data marked dirty, since no 3D models are
     * loaded yet. Runs once per instance.
     */
    private void InitFirstPage()
    {
        if (TheFirstPage)
        {
            mCurrentPage = mPages.get(FIRST_PAGE); 
            if (null != mCurrentPage)
            {
                mCurrentPage.onPreCreate(true);
                mCurrentPage.onCreate();        
                mCurrentPage.onPostCreate();
                mCurrentPage.onResume();
                mCurPageId = FIRST_PAGE;
            }
            TheFirstPage = false;
        }
    }
    
    /**
     * Sets up the pages, layout, 3D view and loops in that order, then picks the starting page
     * from intent extras. init3DLayout must follow setContentView because it looks up views from
     * that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        CmgameApplication.startedApp = true;
        // Registration lets MyThread find this activity; onDestroy clears it.
        GameInterface.getInstance().setMainActivity(this);
        Config3D.debug = false;
        Debug.startProfiling("MainActivity onCreate");     
        NetworkTime ntTime = new NetworkTime();
		ntTime.getNetworkTime();
		// A manifest meta-data value that StringToInt turns into a positive number clears baiHong;
		// any other value sets it.
		String ch = AndroidUtils.getMetaDataValue(this, "CALLEVAN_BK_SETTING");
		if (StringUtil.StringToInt(ch) > 0){
			PlayerInfo.getInstance().baiHong = false;
		}else{
			PlayerInfo.getInstance().baiHong = true;
		}
        // Page statics are reset before new page objects are made, as onDestroy also does.
        BasePage.sReset();
        mPages.put(EPAGE.PAGE_MAIN, new MainPage());
        mPages.put(EPAGE.PAGE_SELECT_CAR, new SelectCar());
        mPages.put(EPAGE.PAGE_SELECT_MAP, new SelectMap());
        mPages.put(EPAGE.PAGE_SELECT_CHARACTER, new SelectCharacter());
        mPages.put(EPAGE.PAGE_TASKS_AND_TOOLS, new SelectItem_2());
        mPages.put(EPAGE.PAGE_STORE_BUY_GOLDE, new StoreBuyGold());
        mPages.put(EPAGE.PAGE_DUOBAO, new DuobaoActivity());
        mPages.put(EPAGE.PAGE_LUCK, new LuckActivity());
        if(!mHasInited)
        {           
            initOnlyOnce();
            mHasInited = true;
        }
        
        // 屏幕永亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // 设置新的布局
        setContentView(R.layout.background_3d);
        
        mUILayout = (RelativeLayout) findViewById(R.id.ui_layout);
        mUILayout.setVisibility(View.VISIBLE);
        
        // The first page is created before init3DLayout, so it sees dirty data until the models
        // load.
        InitFirstPage();
        
        // init 3d resources.
        init3DLayout();
        if ( null != m3DRenderer)
        {
            m3DRenderer.setGlobalShaderType(UI3DRenderer.SHADER_TYPE.NORMAL);
            m3DRenderer.resume();
        }
        ConversationSystem.createInstance();
        
        // Extras decide the starting page; each branch queues a switch with onSwitch, which
        // update() plays on later ticks. Bundle.getInt gives 0 for a missing key, so with MAP_ID 0
        // and no task extra the tools branch is taken.
        Bundle bd = getIntent().getExtras();
        if (null != bd)
        {
            boolean bShowPlot = false;
            int fromWhere = bd.getInt("state");
            int fromTask = bd.getInt("task");
            boolean UpgradeSkills = bd.getBoolean("flag");
            String mainToSelectMap = bd.getString("fromMain");
            String raceToMain = bd.getString("toMain");
            String mainToSelectCar = bd.getString("from");
            String mainToCharacter = bd.getString("fromCharacter");
            String mainToLuckGift = bd.getString("fromLuckGift");
            // State -1, -2 or -3 goes to map select with car select as the back page, and shows
            // the opening dialog.
            if (fromWhere == -1 || fromWhere == -2 || fromWhere == -3)
            {
                bShowPlot = true;
                onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
            }
            else
            {
                if (PlayerInfo.getInstance().MAP_ID == fromTask) 
                {
                    onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_TASKS_AND_TOOLS);
                }
                else if (UpgradeSkills)
                {
                    onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_UPGRADE_SKILLS);
                }
                else if ("toSelectMap".equals(mainToSelectMap))
                {
                    bShowPlot = true;
                    onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_MAP);
                }
                else if ("race".equals(mainToSelectCar))
                {
                    // A suggested car id switches to car select and becomes CAR_ID, so the next
                    // reload check loads it. parseInt throws on a non-numeric value.
                    String suggest = bd.getString("suggest");
                    if (suggest != null)
                    {
                        if (m3DActive)
                        {
                            bShowPlot = true;
                            onSwitch(null, EPAGE.PAGE_SELECT_CAR);
                        }
                        int carIdx = Integer.parseInt(suggest);
                        recordIndex(carIdx, PlayerInfo.getInstance().PERSON_ID);
                    }
                }
                else if ("Character".equals(mainToCharacter)){
                    onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_SELECT_CHARACTER);
                }
                else if (null != raceToMain && (raceToMain.equals("fromTorace")))
                {
                    onSwitch(null, EPAGE.PAGE_MAIN);
                }
                else if ("returnToLuckGift".equals(mainToLuckGift))
                {
                    onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_LUCK);
                }
            }
            
            // 首次启动,显示对话
            if (bShowPlot)
            {
                // The opening dialog runs on the page that is current now, the first page, because
                // the queued switch has not started yet.
                ConversationSystem.getInstance().progress(this.mCurrentPage, new SimpleEventListener(this)
                {
                    @Override
                    public void onTriggered(Object data)
                    {
                        super.onTriggered(data);
                        mPlotDialogFinished = true;
                    }
                });
            }
            else
            {
                mPlotDialogFinished = true;
            }
            
            
        }
        else
        {
            mPlotDialogFinished = true;
        }
        
        // The channel index is borrowed from the pool and returned in onDestroy.
        mChannelIndex = AnimeChannelPool.applyAnimeChannel();
        mChannel = m3DRenderer.getAnimController().getAnimeChannel(mChannelIndex);
        
        Debug.endProfiling("MainActivity onCreate");
        
        //预加载车库资源
        Util.preloadGarage(this);//车库预加载
        
        mDestroyed  = false; 
        
        mGestureDetector = new GestureDetector(this);
        mTimer = null;
        mTimerTask = null;
        mHasStartTimer = false;
        
    }
    
    /**
     * Unpauses ticks and resumes the current page, unless mIsReIntent is set, in which case
     * nothing after super runs.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        if (mIsReIntent) return;
        mPause = false;
        if(isNewPlayer())
        {
            ReportHelper.reportMemoryLimit(this);
        }
        if ( null != mCurrentPage)
        {
            mCurrentPage.onResume();
        }
        // The idle ad countdown runs only while in the foreground; onPause stops it.
        startNoTouchAdTimer();
     }
     
     /**
      * Called as part of the activity lifecycle when an activity is going into
      * the background, but has not (yet) been killed.  The counterpart to
      * {@link #onResume}.
      */
     @Override
     protected void onPause() {
         super.onPause();
         mPause = true;
         stopNoTouchAdTimer();
     }

     /**
      * Later launches reuse this instance, so the new intent replaces the old one for getIntent();
      * its extras are not re-read here.
      */
     @Override
     protected void onNewIntent(Intent intent)
     {
         super.onNewIntent(intent);
         setIntent(intent);
     }
     
     // 动画播放通道索引
     private int mChannelIndex = -1;
     
     /**
      * Queues a switch for update(). It is ignored when nextPage is already current or has no page
      * in mPages.
      */
     public void onSwitch(EPAGE backPage, EPAGE nextPage)
     {
         if (mCurPageId != nextPage
                 && mPages.containsKey(nextPage))
         {
             mBackPage = backPage;
             mNextPage = nextPage;
             mState = ESTATE.ESWITCH_PAGE_EXIT;
         }
     }
     
     /**
      * Stores the car and rider choice in PlayerInfo; update() compares these with what is loaded.
      */
     private void recordIndex(int carIndex, int personIndex)
     {
         this.mCarIndex = carIndex;
         PlayerInfo.getInstance().PERSON_ID = personIndex;
         PlayerInfo.getInstance().CAR_ID = this.mCarIndex;
     }

     private int mCarIndex;     

    /**
     * A horizontal fling over 60 pixels flips the page: a rightward fling calls onFlipLeft, a
     * leftward one onFlipRight. Smaller flings are still reported as handled.
     */
    @Override
     public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
             float velocityY) {
         // Either event can be null, which counts as not handled.
         if(e1 == null || e2 == null){
             return false;            
         }         
         
            if(e2.getX()-e1.getX()>60.0f)  //触发向右滑动
            {                
                if(null != mCurrentPage){
                    mCurrentPage.onFlipLeft();
                }                                                
            }
            else if(e2.getX()-e1.getX()<-60.0f) //右划for 下一页
            {
                if(null!= mCurrentPage){
                    mCurrentPage.onFlipRight();
                 }
            }
            return true;

     }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
     
     /**
      * Removes the draw listener with drawing paused, so no later draw call poses the car parts.
      */
     public void  prepareRelease ()
     {
         m3DRenderer.waitUntilStopDrawing();
         m3DRenderer.setDrawListener(null);
         m3DRenderer.continueDrawing();
     }
     
    /**
     * Full teardown. The render thread is stopped and joined first, so update3D cannot run on
     * cleared state. Then messages are dropped, the renderer, channel, pages and views are
     * released, and the process ends if exit was chosen.
     */
    @Override
    protected void onDestroy() 
    {
    	if(mIsReIntent)
        {
            mIsReIntent = false;
            super.onDestroy();
        }
        else
        {
            
            try{
            	mThread.terminate();
            	mThread.join();
            	mThread = null;
            }catch(InterruptedException e){
            	
            }
            
            if (null != mVIPDialog)
            {
                mVIPDialog.dismiss();
                mVIPDialog = null;
            }
            mDestroyed = true;
            // Pending ticks, clicks and load results are discarded before the Handler is nulled;
            // later senders see null and skip.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            m3DRenderer.removeAll();
            m3DRenderer.finish();
            m3DRenderer = null;
            AnimeChannelPool.releaseAnimeChannel(mChannelIndex);
            ConversationSystem.getInstance().onDestroy();
            BasePage.sReset(); 
            mUILayout.removeAllViews();
            LinearLayout car3dLayout = (LinearLayout)findViewById(R.id.bg_3d_layout);
            car3dLayout.removeAllViews();
            if ( null != mPages)
            {
                mPages.clear();
                mPages = null;
            }
            mCurrentPage = null;
            m3DModels = null;
            m3DModelNames = null;
            m3DTextureNames = null;
            m3DModelFileNames = null;
            m3DPersonModel = null; 
            mAnimation = null;
            mDebugMenu = null;
            
            GameInterface.getInstance().setMainActivity(null);
            World.setDefaultThread(null);
            
            /* 广告计时器 */
            stopNoTouchAdTimer();
            super.onDestroy();

            BaseLog.e("xutao", "onDestroy");
            if (mIsExitGame)
            {
                mIsExitGame = false;
                System.exit(0);
            }
        }

    }
    
    /**
     * Loops the named animation on the rider's channel; does nothing when the rider model is
     * static or absent.
     */
    public void playAnimation(String name)
    {
        if (null != m3DPersonModel && m3DPersonModel instanceof Animated3D)
        {
            AnimeChannel channel = m3DRenderer.getAnimController().getAnimeChannel(mChannelIndex);
            
            mAnimation = new Animation(name, m3DPersonModel, 1);
            channel.setAnimation(mAnimation);
            channel.setLoop(true);
            channel.start();
        }
    }
    
     /**
      * True while the car or the rider is still loading.
      */
     public boolean isDataDirty()
     {
         return mMotoDirty || mHeroDirty;
     }
     
    /** 车库背景覆盖层，只创建一次 */
     private void setSelectCarBackground() 
     {
         if (null == m2DGarageBgOverlay)
         {
               m2DGarageBgOverlay = new Overlay(m3DRenderer.getWorld(), m3DRenderer.getFrameBuffer(), Util.m2DGarageBgTexture);
             m2DGarageBgOverlay.setDepth(999);
         }
     }
    
     /**
      * Turns the garage base. While mMotoBaseRotate is set, it eases out the pending angle by 10%
      * of what remains per call: 1.0 rad gives 0.1, then 0.09, and so on until below 0.01, where
      * the flag clears. Otherwise it idles at dt * 2π/10000 rad, one full turn per 10000 units of
      * dt.
      */
     private void setMotoRotate(long dt)
     {
         PlayerInfo.Info info = PlayerInfo.getInstance();
         
         float angle = info.mMotoBaseRotateAngle;
         // The base is garage model 1 when there are at least two models, else model 0, matching
         // where onLoadingFinished parents the motorcycle.
         if (Util.m3DGarageModels.length >= 2)
         {
             Object3D motoBase = Util.m3DGarageModels[1];
             if (info.mMotoBaseRotate)
             {
                 if (Math.abs(angle) > 0.01)
                 {
                     float rotateAngle = (float)(info.mMotoBaseRotateAngle*0.1);
                     motoBase.rotateY(rotateAngle);  
                     info.mMotoBaseRotateAngle -= rotateAngle;
                 }
                 else
                 {
                     info.mMotoBaseRotate = false;
                 }
             }
             else
             {
                 motoBase.rotateY(dt * 0.0006283185f);  
             }
         }
         else
         {
             Object3D motoBase = Util.m3DGarageModels[0];
                 if (info.mMotoBaseRotate)
                 {
                     if (Math.abs(angle) > 0.01)
                     {
                         float rotateAngle = (float)(info.mMotoBaseRotateAngle*0.1);
                         motoBase.rotateY(rotateAngle);  
                         info.mMotoBaseRotateAngle -= rotateAngle;
                     }
                     else
                     {
                         info.mMotoBaseRotate = false;
                     }
                 }
                 else
                 {
                 motoBase.rotateY(dt * 0.0006283185f);  
             }
         }
     }
     
     /**
      * Eight star views get phases 1 to 4, twice over.
      */
     public void playGoldStarAnim()
     {
         if (null != mUILayout)
         {
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_1), 1);
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_2), 2);
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_3), 3);
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_4), 4);
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_5), 1);           
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_6), 2);
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_7), 3);
            Util.playStarAnim(this, (ImageView)mUILayout.findViewById(R.id.star_shining_8), 4);
         }
     }
     
     /**
      * Runs on the main thread from MSG_SHOW_AD.
      */
     private void showAdvertisement()
     {
        Advertisement.getSingleton().display(this, Advertisement.AdPositionType.APP_RESUME);
        ReportHelper.reportLoadAd(this);
     }
     
     /**
      * Arms a one-shot countdown of 3 * 60 * 1000 = 180000 ms that posts MSG_SHOW_AD from the
      * Timer thread. Repeat calls while it is armed do nothing.
      */
     private void startNoTouchAdTimer()
     {
         if (mTimer == null)
         {
             mTimer = new Timer();
         }
         
         if (mTimerTask == null)
         {
             mTimerTask = new TimerTask() {
                 public void run() {
                     Message msg = new Message();
                     msg.what = MSG_SHOW_AD;
                     if ( null != mHandler)
                     {
                         mHandler.sendMessage(msg);
                     }
                     
                     // The firing task cancels its own timer, so the next start builds a new one;
                     // a cancelled Timer cannot schedule again.
                     stopNoTouchAdTimer();
                 }
             };
         }
         
         if ( null != mTimer && null != mTimerTask && !mHasStartTimer)
         {
             mHasStartTimer = true;
             mTimer.schedule(mTimerTask, 3 * 60 * 1000);
         }
     }
     
     /**
      * Cancels and drops both objects, because a cancelled Timer or TimerTask cannot be scheduled
      * again. Works when nothing is armed.
      */
     private void stopNoTouchAdTimer()
     {
         if (mTimer != null)
         {
             mTimer.cancel();
             mTimer = null;
         }
         
         if (mTimerTask != null)
         {
             mTimerTask.cancel();
             mTimerTask = null;
         }
         
         mHasStartTimer = false;
     }
}
