/*
 * Stages at which a module can be registered: application or activity.
 */
package com.sp.host.mod;

/**
 * 描述: SP 模块Stage
 */
public enum SpModuleStage {
    APPLICATION,
    ACTIVITY
}
