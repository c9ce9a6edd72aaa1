/*
 * Connects to the Android car service and, once the service is bound, builds the vehicle-data
 * agent from the sensor and info managers and then tells the registered listener. init must come
 * first. It stores the listener, starts the connection and creates the upgrade object right away.
 * getIHyAgent stays null until the connection callback has run. unInit disconnects and stops the
 * background thread that the constructor started.
 */
package com.drataza.fota;

import android.car.Car;
import android.car.CarInfoManager;
import android.car.CarNotConnectedException;
import android.car.hardware.CarSensorManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.norvetro.gear.IHyAgent;
import com.norvetro.gear.IUpgrade;
import com.norvetro.gear.fota;
import com.norvetro.gear.onServiceConnectListener;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FotaImpl extends fota {
    private static final String TAG = "yfveApi.fota";
    private Context mContext;
    private Car mCar;
    private CarSensorManager mCarSensorManager;
    private CarInfoManager mCarInfoManager;
    private IUpgrade mIUpgrade;
    private IHyAgent mIHyAgent;
    private HandlerThread mHandlerThread;
    private ServiceHandler mHandler;
    private Lock lock = new ReentrantLock();
    private boolean flag = false;
    private static final int MSG_INIT_INFO_MANAGER = 1;

    private onServiceConnectListener mOnServiceConnectListener;

    /**
     * Each instance starts its own handler thread here, and the thread runs until unInit quits it.
     */
    public FotaImpl(Context context){
        mContext = context;

        mHandlerThread = new HandlerThread("fotaImpl");
        mHandlerThread.start();
        mHandler = new ServiceHandler(mHandlerThread.getLooper());
    }

    /**
     * The listener must be non-null, because its toString is called for the log line.
     * Car.createCar returns before the service is bound, so the listener is notified later from
     * mServiceConnection and not from here.
     */
    public void init(onServiceConnectListener listener) {
        Log.d(TAG, "init start listener:" + listener.toString());
        mOnServiceConnectListener = listener;
        mCar = Car.createCar(mContext, mServiceConnection);
        if(mCar!=null){
            Log.d(TAG, "init mCar   " + mCar);
            mCar.connect();
        }
        // This is created independently of the car connection, so getIUpgrade returns it as soon
        // as init returns, even if the service never binds.
        mIUpgrade = new IUpgradeImpl(mContext);
        Log.d(TAG, "fotaImple.init success");
    }

    public void unInit() {
        if(mCar!=null){
            mCar.disconnect();
        }
        // quitSafely lets messages already queued run before the looper stops. A stopped
        // HandlerThread cannot be started again, so mHandler is dead for this instance after this
        // call.
        mHandlerThread.quitSafely();
    }

    @Override
    public IUpgrade getIUpgrade() {
        return mIUpgrade;
    }

    /**
     * This is null until initCarInfoManager has completed after the service connects, and it stays
     * null if that step threw.
     */
    @Override
    public IHyAgent getIHyAgent() {
        return mIHyAgent;
    }

    @Override
    public void registerCallbackListener() {

    }

    @Override
    public void unregisterCallbackListener() {

    }

    private class ServiceHandler extends Handler {
        public ServiceHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_INFO_MANAGER:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This runs on every service connection, so a reconnect replaces mIHyAgent. The agent is built
     * even when a manager came back null, and the agent then skips calls needing that manager. The
     * listener gets code 0 only on this path. If CarNotConnectedException is thrown, the agent is
     * not rebuilt and the listener is not called.
     */
    public void initCarInfoManager(){
        Log.d(TAG,"initCarInfoManager start");
        try{
            if(mCar != null){
                Log.d(TAG,"initCarInfoManager getCarManager");
                mCarSensorManager = (CarSensorManager) mCar.getCarManager(Car.SENSOR_SERVICE);
                mCarInfoManager = (CarInfoManager) mCar.getCarManager(Car.INFO_SERVICE);
            }
            if (mCarSensorManager == null) {
                Log.w(TAG, "connect android car service, but got null, service name = " + Car.SENSOR_SERVICE);
            }

            mIHyAgent = new IHyAgentImpl(mCarSensorManager,mCarInfoManager);
            if(mOnServiceConnectListener!=null){
                Log.d(TAG,"onServiceConnect22");
                mOnServiceConnectListener.onServiceConnect(0);
            }
            Log.d(TAG, "carImpl init mCarInfoManager success!");
        } catch (CarNotConnectedException e) {
            Log.e(TAG, "carImpl can not connect android car service");
        }
    }


    /**
     * Connection only triggers setup. A disconnect just logs, so mIHyAgent keeps its old managers
     * until the next connect rebuilds it.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG,"onServiceConnected:initCarInfoManager start");
            initCarInfoManager();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
        }
    };

}
