/*
 * Builds the billing implementation selected by MarketConfig.FEE_SDK. The no-argument build
 * handles FREE and DIANXIN, leaves LIANTONG and GOOGLE_PLAY as null, and throws for other types.
 * The Activity overload accepts only LTAIO and GAME_BASE, and both give null. exit always calls
 * cb.onExit, whatever type is configured.
 */
package com.mz.racing.pay;

import android.app.Activity;

import com.mz.fee.Fee;
import com.mz.fee.Fee_Free;
import com.mz.fee.PaySdkFactory;
import com.mz.pay.Fee_DianXin;
import com.mz.racing.config.MarketConfig;

public class PaySdkFactoryImpl extends PaySdkFactory {

	private static Fee make(PaySdkType type) {
		Fee ret = null;
		switch (type) {
		case FREE:
			ret = new Fee_Free();
			break;
		case DIANXIN:
			ret = new Fee_DianXin();
			break;
		case LIANTONG:
		case GOOGLE_PLAY:
			break;

		default:
			throw new RuntimeException("错误的计费sdk类型: " + type);
		}

		return ret;
	}

	private static Fee make(Activity activity, PaySdkType type) {
		Fee ret = null;
		switch (type) {
		case LTAIO:
			break;
		case GAME_BASE:
			break;
		default:
			throw new RuntimeException("错误的计费sdk类型: " + type);
		}
		return ret;
	}

	@Override
	public Fee build() {
		PaySdkType type = MarketConfig.FEE_SDK;
		return make(type);
	}

	@Override
	public Fee build(Activity activity) {
		PaySdkType type = MarketConfig.FEE_SDK;
		return make(activity, type);
	}

	@Override
	public void exit(Activity activity, Fee.ExitCallBack cb) {
		switch (MarketConfig.FEE_SDK) {
		case LTAIO:
			break;
		case GAME_BASE:
			break;
		default:
			break;
		}
		cb.onExit();
	}
}
