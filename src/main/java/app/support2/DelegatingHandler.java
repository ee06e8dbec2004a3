/*
 * Holds two untyped slots, owner and delegate, and each method reads them as a different type. As
 * a ServerListCallback it reads owner as a HomeFragment and delegate as a name, and posts each
 * server-list result or error onto that fragment's view. Other methods read owner as a
 * SparseIntArray, a List or a JsonListCodec. Every cast is unchecked, so the constructor or setter
 * used has to fill the slots with the types that the later calls expect.
 */
package app.support2;

import android.view.View;
import app.dispatch.DispatchRunnable;
import app.home.HomeFragmentTask;
import de.blinkt.openvpn.feature.home.HomeFragment;
import java.util.ArrayList;


import app.dispatch2.JsonListCodec;

import android.util.SparseIntArray;


import app.serverrepo.ServerListCallback;












import java.util.List;
















import com.google.android.gms.tasks.Continuation;

public final class DelegatingHandler implements ServerListCallback {
    public Object owner;
    public Object delegate;

    public DelegatingHandler(Object owner, Object delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    /**
     * The flag is ignored; it only gives a separate signature that takes the delegate first.
     */
    public DelegatingHandler(Object delegate, Object owner, boolean swapped) {
        this.delegate = delegate;
        this.owner = owner;
    }

    public DelegatingHandler(boolean unused) {
    }



    /**
     * Fills both slots with SparseIntArray, the type clear2 casts owner to.
     */
    public DelegatingHandler() {
        this.owner = new SparseIntArray();
        this.delegate = new SparseIntArray();
    }

    public DelegatingHandler(int unused) {
    }






    /**
     * For positive patternLength this returns whole runs of patternLength in steps, so steps 5 and
     * length 2 gives 2. The final check adds one only when patternLength is zero or less, where
     * steps 0 already returns 1.
     */
    public static int countSteps(int steps, int patternLength) {
        int position = 0;
        int count = 0;
        for (int i = 0; i < steps; i++) {
            if (++position == patternLength) {
                count++;
                position = 0;
            } else if (position > patternLength) {
                count++;
                position = 1;
            }
        }
        return position + 1 > patternLength ? count + 1 : count;
    }




    public final void setName(String name) {
        this.delegate = name;
    }

    /**
     * A null list is rejected here rather than failing later when the slot is read.
     */
    public final void setFiles(List files) {
        if (files == null) {
            throw new NullPointerException("Null files");
        } else {
            this.owner = files;
        }
    }



    public final void clear2() {
        ((SparseIntArray) this.owner).clear();
    }




    public final void clearPremiumEndedAt() {
        ((JsonListCodec) this.owner).remove("feedback_paid_premium_ended_at");
    }

    // The home's quick connect fetch (ServerListCallback, whose other version names these onServersLoaded and onMessage).
    @Override
    public final void onSuccess(ArrayList list) {
        HomeFragment resInfo = (HomeFragment) this.owner;
        View view = resInfo.getView();
        // With no view, the fragment has no view to post on, so the result is dropped.
        if (view != null) {
            String name = (String) this.delegate;
            view.post(new DispatchRunnable(resInfo, list, name, 18));
        }
    }

    @Override
    public void onError(String message) {
        // Same guard as onSuccess, so an error that arrives after the view is gone is dropped.
        HomeFragment resInfo = (HomeFragment) this.owner;
        View view = resInfo.getView();
        if (view != null) {
            view.post(new HomeFragmentTask(resInfo, message, 3));
        }
    }
}
