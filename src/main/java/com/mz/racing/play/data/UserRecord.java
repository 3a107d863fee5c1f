/*
 * Keeps the running total the user has paid, stored under the key totalPay in a private
 * SharedPreferences file named UserRecord. createSingleton must run before getSingleton.
 */
package com.mz.racing.play.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserRecord {
    private static UserRecord mInstance;
    private SharedPreferences mSharedPreferences;
    private static int mTotalPay;
    
    private UserRecord(Context context) {
        mSharedPreferences = context.
                getSharedPreferences("UserRecord", Context.MODE_PRIVATE);
        
        load();
    }
    
    public static UserRecord createSingleton(Context context) {
        if(mInstance == null)
            mInstance = new UserRecord(context);
        
        return mInstance;
    }
    
    public static UserRecord getSingleton() {
        if(mInstance == null)
            throw new RuntimeException("should call UserInfo.createSingleton() first!");
        
        return mInstance;
    }
    
    /**
     * Adds to the total and saves at once. For example, a total of 30 plus 6 stores 36, and commit
     * writes synchronously.
     */
    public void addPay(int priceRMB) {
        mTotalPay += priceRMB;
        
        save();
    }
    
    public int getTotalPay() {
        return mTotalPay;
    }
    
    /**
     * A missing key reads as zero.
     */
    private void load() {
        mTotalPay = mSharedPreferences.getInt("totalPay", 0);
    }
    
    private void save() {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("totalPay", mTotalPay);
        editor.commit();
    }
}
