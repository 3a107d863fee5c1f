/*
 * Payment backend that reports every request as successful at once, through onPayFinished, without
 * contacting any payment service.
 */
package com.mz.fee;

import android.app.Activity;

public class Fee_Free extends Fee
{
  protected void init(Activity activity)
  {
    super.init(activity);
    
  }

  public PaySdkFactory.PaySdkType getType()
  {
    return PaySdkFactory.PaySdkType.FREE;
  }

  protected void doPay(Activity context, String orderId, ItemPayInfo.PayItem item, PayConfig config, PayResult handler, Fee.PositionType positon)
  {
    PayResult.PayResultInfo info = new PayResult.PayResultInfo();
    // item is non-null here because pay throws before dispatching a missing item.
    info.infomation = item.name;
    info.result = PayResult.Result.SUCCESS;
    onPayFinished(context, orderId, item, config, info, handler, positon);
  }
}
