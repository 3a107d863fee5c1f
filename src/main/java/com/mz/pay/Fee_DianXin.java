/*
 * Adapts the Fee payment base class to the EgamePay SDK. init sets up the SDK after the base
 * class. doPay sends an item's payId with SMS as the preferred channel, turns each SDK callback
 * (cancel, failure, success) into a PayResult code and passes it to the inherited onPayFinished.
 * Exit and more-games requests go through the SDK, and onResume and onPause are forwarded to
 * EgameAgent.
 */
package com.mz.pay;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayConfig;
import com.mz.fee.PayResult;
import com.mz.fee.PaySdkFactory;

import java.util.HashMap;
import java.util.Map;

public class Fee_DianXin extends Fee {
    
    @Override
    protected void init(Activity activity) {
        // Base setup runs before the SDK is initialised with the same activity.
        super.init(activity);
        EgamePay.init(activity);
    }
   
    @Override
    public PaySdkFactory.PaySdkType getType() {
        return PaySdkFactory.PaySdkType.DIANXIN;
    }
    
    @Override
    public void exit(final Activity activity, final ExitCallBack cb) {
        // The factory's exit, and with it cb, runs only when the SDK calls exit(); on cancel
        // nothing happens and cb is never called.
        EgamePay.exit(activity, new EgameExitListener() {
            public void exit() {
                mFactory.exit(activity, cb);
            }
            @Override
            public void cancel() {
                
            }
        });
    }

    @Override
    public void moreGame(final Activity activity, final MoreGameCallBack cb) {
        EgamePay.moreGame(activity);
        // cb fires as soon as EgamePay.moreGame returns, whatever that screen then does.
        cb.onMoreGame();
    }

    private PayResult.Result convertPayResult(int src) {
        return PayResult.Result.RMB_FAILED;
    }

    @Override
    protected void doPay(final Activity activity, final String orderId,
            final ItemPayInfo.PayItem item, final PayConfig config,
            final PayResult handler, final PositionType positon) {
        // One result object is shared by the three listener callbacks; each one fills in result
        // and orginResult before passing it on with the same order, item and handler.
        final PayResult.PayResultInfo result = new PayResult.PayResultInfo();
        result.infomation = item.name;
        
        HashMap<String, String> payParams = new HashMap<String, String>();
        // 外部商家的道具的唯一标识
        payParams.put("toolsAlias", item.payId);
        // 默认支付方式为短信计费
        payParams.put("priority", "sms");     
        // orginResult is built from the toolsAlias the SDK hands back in params, e.g. payId "A1"
        // cancelled gives "A1 Result.CANCEL".
        EgamePay.pay(activity, payParams, new EgamePayListener() {    
             @Override
             public void payCancel(Map<String, String> params) {
                result.result = PayResult.Result.CANCEL;
                result.orginResult = params.get("toolsAlias") + " Result.CANCEL";
                onPayFinished(activity, orderId,  item, config, result, handler, positon);
             }
             @Override
             public void payFailed(Map<String, String> params, int errorInt) {
                // errorInt is not kept, so every failure code maps to RMB_FAILED.
                result.result = PayResult.Result.RMB_FAILED;
                result.orginResult = params.get("toolsAlias") + " Result.FAILED";
                onPayFinished(activity, orderId,  item, config, result, handler, positon);
             }
 
             @Override
             public void paySuccess(Map<String, String> params) {
                 result.result = PayResult.Result.SUCCESS;
                 result.orginResult = params.get("toolsAlias") + " Result.SUCCESS";
                 onPayFinished(activity, orderId,  item, config, result, handler, positon);
             }     
        });
    }

    @Override
    public void onResume(Activity activity) {
        // These hooks only reach EgameAgent if the hosting activity forwards its own onResume and
        // onPause here.
        EgameAgent.onResume(activity);
    }
    
    @Override
    public void onPause(Activity activity) {
        EgameAgent.onPause(activity);
    }
    
}
