/*
 * Packs a kind code and up to three untyped arguments so one Runnable class can carry several
 * different ad-related calls. run() picks the call by kind and casts target, payload and extra to
 * the types that call takes.
 */
package adaction;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;

import com.czhj.sdk.common.Database.SQLiteBuider;
import com.sigmob.sdk.base.models.rtb.BidResponse;
import com.sxwl.ads.SxwlBanner;

/**
 * Ad action runnables
 */
public final class AdActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;
    public AdActionRunnable(final int kind, final Object target, final Object payload, final Object extra){
    	this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }
    @Override
    public final void run() {
        // Casts happen only when run() executes, so a kind paired with wrongly typed arguments
        // fails with ClassCastException here, not in the constructor. Any kind other than 0 or 1
        // takes the banner branch.
        switch(kind){
            case 0 -> com.sigmob.sdk.base.db.a_2.c((SQLiteDatabase) target,
                                          (SQLiteBuider.Insert) payload,
                                          (com.sigmob.sdk.base.db.a_2.a_3) extra);
            case 1 -> com.sigmob.sdk.nativead.a_2.c((com.sigmob.sdk.nativead.a_2) target,
					     /*response*/(BidResponse) payload,
				  /*context*/(Context) extra);
            default -> SxwlBanner.a((SxwlBanner)target, /*container*/(ViewGroup) payload, /*params*/(ViewGroup.LayoutParams) extra);
	}
    }
}
