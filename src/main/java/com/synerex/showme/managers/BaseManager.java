package com.synerex.showme.managers;

import android.content.Context;
import android.os.Bundle;

import com.synerex.showme.interfaces.ManagerContext;

/**
 * Base of the managers: keeps the ManagerContext that set it up and the Context it works in.
 */
public abstract class BaseManager {
    protected ManagerContext managerContext;
    protected Context context;

    public BaseManager(ManagerContext managerContext, Context context) {
        this.managerContext = managerContext;
        this.context = context;
    }

    public abstract Initializer getInitializer();

    /**
     * BaseManager keeps no state of its own; managers that have some save it here.
     */
    public void onSaveInstanceState(Bundle out) {
    }

    /**
     * BaseManager keeps no state of its own; managers that have some restore it here.
     */
    public void onRestoreInstanceState(Bundle in) {
    }
}
