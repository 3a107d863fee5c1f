/*
 * Hands out shader instances by type and keeps every instance it creates in one list, so a single
 * per-frame update call can advance them all. Callers get the one manager through getInstance,
 * request shaders with getShader and drive update with the elapsed time. update reaches only
 * shaders created through getShader. A shared request builds one instance per type on first use
 * and returns that same instance afterwards. An unshared request builds a fresh instance every
 * time. Both kinds stay in the update list once added, and nothing here removes them.
 */
package com.mz.jpctl.resource;

import java.util.ArrayList;

public class ShaderManager {

    // 单例模式
    private static ShaderManager m_sInstance;
    /**
     * Creates the manager lazily on the first call, and later calls return the same object, so the
     * shader list and the cached shared instances persist across all callers.
     */
    public static ShaderManager getInstance() {
        if(m_sInstance == null) {
            m_sInstance = new ShaderManager();
        }
        return m_sInstance;
    }

    // 所有加载的Shader
    private ArrayList<PrefabShader> mPrefabShaders = new ArrayList<PrefabShader>();

    /**
     * Advances each registered shader by delta in the order it was added, passing delta through
     * unchanged.
     */
    public void update(long delta) {

        // The size is re-read on every iteration, so a shader appended through getShader during
        // this loop is also updated in the same pass.
        for(int i = 0; i < mPrefabShaders.size(); i++) {
            mPrefabShaders.get(i).update(delta);
        }

    }

    // 共享的Neon Shader
    private NeonShader mNeonShader;

    // 共享的假光Shader
    private FakeLightShader mFakeLightShader;

    // 共享的氮气Shader
    private NitrogenShader mNitrogenShader;

    // 共享的角色Shader
    private PlayerShader mPlayerShader;

    // boss聚能阶段
    private BossJunengShader mBossJunengShader;

    // boss被打attack
    private BossHitedShader mBossHitedShader;

    // boss护盾shader
    private BossShieldShader mBossShieldShader;

    //BOSS警示Shader
    private BossWarningShader mBossWarningShader;

    // BOSS激光
    private BossLaserShader mBosslLaserShader;

    // 共享的默认shader
    private DefaultShader mDefaultShader;

    // 共享的GoldAiHited shader
    private GoldAiHitedShader mGoldAiHitedShader;

    /**
     * <h2>说明：</h2>获取Shader
     * <ul>
     * <li>1.根据type获取相应Shader
     * </ul>
     * @param type Shader类型
     * @param share Shader是否共享。如果是共享的Shader，则该Shader
     * 只创建一次并被重复使用。如果为不需要共享，则每次都会新建。
     * 两种情况下新建的Shader都会被添加到更新列表里。
     * @return Shader，类型没有对应Shader时为null
     */
    public PrefabShader getShader(Res.SHADER_TYPE type, boolean share) {
        // Stays null when type matches no case, and that null is what the caller receives.
        PrefabShader shader = null;
        // Every case follows the same pattern. With share set, the cached field is filled and
        // registered only while it is null, so the list holds one entry per shared type. Without
        // share, a new object is built and registered after the switch. For example, two shared
        // NEON requests followed by one unshared request return the same object for both shared
        // calls and leave two NEON entries in the list.
        switch (type) {

        case NEON:
            if(share) {
                if(mNeonShader == null) {
                    mNeonShader = new NeonShader();
                    mPrefabShaders.add(mNeonShader);
                }
                shader = mNeonShader;

            } else {
                shader = new NeonShader();
            }
            break;
            
        case FAKE_LIGHT_SHADER:
            if(share) {
                if(mFakeLightShader == null) {
                    mFakeLightShader = new FakeLightShader();
                    mPrefabShaders.add(mFakeLightShader);
                }
                shader = mFakeLightShader;
            } else {
                shader = new FakeLightShader();
            }
            break;
            
        case NITROGEN:
            if(share) {
                if(mNitrogenShader == null) {
                    mNitrogenShader = new NitrogenShader();
                    mPrefabShaders.add(mNitrogenShader);
                }
                shader = mNitrogenShader;
            } else {
                shader = new NitrogenShader();
            }
            break;
            
        case PLAYER:
            if(share) {
                if(mPlayerShader == null) {
                    mPlayerShader = new PlayerShader();
                    mPrefabShaders.add(mPlayerShader);
                }
                shader = mPlayerShader;
            } else {
                shader = new PlayerShader();
            }
            break;
            
        case BOSS_JUNENG:
            if(share) {
                if(mBossJunengShader == null) {
                    mBossJunengShader = new BossJunengShader();
                    mPrefabShaders.add(mBossJunengShader);
                }
                shader = mBossJunengShader;
            } else {
                shader = new BossJunengShader();
            }
            break;
            
        case BOSS_HITED:
            if(share) {
                if(mBossHitedShader == null) {
                    mBossHitedShader = new BossHitedShader();
                    mPrefabShaders.add(mBossHitedShader);
                }
                shader = mBossHitedShader;
            } else {
                shader = new BossHitedShader();
            }
            break;

        case BOSS_SHIELD:
            if(share) {
                if(mBossShieldShader == null) {
                    mBossShieldShader = new BossShieldShader();
                    mPrefabShaders.add(mBossShieldShader);
                }
                shader = mBossShieldShader;
            } else {
                shader = new BossShieldShader();
            }
            break;
            
        case BOSS_WARNING:
            if(share) {
                if(mBossWarningShader == null) {
                    mBossWarningShader = new BossWarningShader();
                    mPrefabShaders.add(mBossWarningShader);
                }
                shader = mBossWarningShader;
            } else {
                shader = new BossWarningShader();
            }
            break;
            
        case BOSS_LASER:
            if(share) {
                if(mBosslLaserShader == null) {
                    mBosslLaserShader = new BossLaserShader();
                    mPrefabShaders.add(mBosslLaserShader);
                }
                shader = mBosslLaserShader;
            } else {
                shader = new BossLaserShader();
            }
            break;            

        case DEFAULT:
            if(share) {
                if(mDefaultShader == null) {
                    mDefaultShader = new DefaultShader();
                    mPrefabShaders.add(mDefaultShader);
                }
                shader = mDefaultShader;
            } else {
                shader = new DefaultShader();
            }
            break;
            
        case GOLD_AI_HITTED:
            if(share) {
                if(mGoldAiHitedShader == null) {
                    mGoldAiHitedShader = new GoldAiHitedShader();
                    mPrefabShaders.add(mGoldAiHitedShader);
                }
                shader = mGoldAiHitedShader;
            } else {
                shader = new GoldAiHitedShader();
            }
            break;

        // Types without a case fall through here, leaving shader null so nothing is registered
        // below.
        default:
            break;
        }

        // Registers unshared instances here because the shared branches already added theirs. The
        // share test keeps a cached shader from being added again on each later request. The null
        // test keeps unmatched types out of the update list.
        if(!share && shader != null) mPrefabShaders.add(shader);

        return shader;
    }

}
