/*
 * Singleton that runs second-based countdowns with RxJava and reports each remaining value, then
 * the end, to a listener on the Android main thread. Both start methods put their subscriptions
 * into one shared container, so a single cancel() call stops every countdown started through this
 * instance, whichever method began it. A cancelled countdown delivers neither further ticks nor
 * onFinish.
 */
package com.alrodex.cloudgaming.utils.time;

import com.umeng.commonsdk.statistics.common.MLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 类描述：  倒计时工具
 */
public class CountdownHelper {
    /**
     * Shared by start, startWithPeriod and cancel; clear() disposes the countdowns it holds but
     * leaves the container usable, so new countdowns can still be added after a cancel.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Holder idiom: the instance is created when getInstance first touches Holder, and JVM class
     * initialization makes that happen only once.
     */
    private static class Holder {
        private static final CountdownHelper instance = new CountdownHelper();
    }

    /**
     * 输出静态的全局单例
     *
     * @return
     */
    public static CountdownHelper getInstance() {
        return Holder.instance;
    }

    /**
     * Fixed five-tick countdown: interval emits 0..4 one second apart, starting at once, and the
     * map turns them into 5, 4, 3, 2, 1, so the listener never sees 0; onFinish follows the tick
     * for 1.
     */
    public void start(CountdownListener listener) {
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5L)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return 5 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription here is what lets cancel() stop this
                        // countdown before it completes.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        if (listener != null) {
                            listener.onTick(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is logged and then reported as an ordinary finish, so the
                        // listener cannot tell it apart from normal completion.
                        MLog.e(" " + e);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
    }

    /**
     * 自定义倒计时时间
     *
     * @param period
     * @param time
     * @param listener
     */
    public void startWithPeriod(long period, long time, CountdownListener listener) {
        // Emits time values, period seconds apart, counting down by one per tick whatever the
        // period; e.g. period 2, time 3 gives 3, 2, 1 at 0 s, 2 s and 4 s, then onFinish. With
        // time 0, take completes at once and only onFinish is called.
        Observable.interval(0L, period, TimeUnit.SECONDS)
                .take(time)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return time - aLong;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Long value) {
                        if (listener != null) {
                            listener.onTick(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MLog.e("CountDown Eooro " + e);
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (listener != null) {
                            listener.onFinish();
                        }
                    }
                });
    }

    /**
     * 取消倒计时
     */
    public void cancel() {
        // Disposes every countdown still running from either start method; already finished ones
        // are unaffected.
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Callbacks run on the main thread; onFinish is called once when a countdown ends by
     * completion or error.
     */
    public interface CountdownListener {
        void onTick(Long cur);

        void onFinish();
    }
}
