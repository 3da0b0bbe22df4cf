package com.welmero.ualbum.thrid.event;

import com.welmero.ualbum.thrid.base.type.FunctionModule;

/**
 * Posted when a module's first data load ended, for the load-all-data dialog.
 */
public class RefreshAllDataDialogEvent {
    private final FunctionModule functionModule;

    public RefreshAllDataDialogEvent(FunctionModule functionModule) {
        this.functionModule = functionModule;
    }

    public FunctionModule getFunctionModule() {
        return functionModule;
    }
}
