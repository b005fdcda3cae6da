/*
 * Describes one rejected module: the API name it wanted, the module that already holds that API,
 * and the module that was skipped.
 */
package com.sp.common.mod.registry;

final class SpModuleConflict {
    final String apiName;
    final String activeModuleId;
    final String ignoredModuleId;

    SpModuleConflict(String apiName, String activeModuleId, String ignoredModuleId) {
        this.apiName = apiName;
        this.activeModuleId = activeModuleId;
        this.ignoredModuleId = ignoredModuleId;
    }
}
