/*
 * Holds every committed module API and creates its instance when that API's stage is activated.
 * Discovery obtains a PendingRegistry, lets a registrar fill it, then calls commit. Commit accepts
 * the whole batch only if the module id is new and none of its APIs is taken; otherwise it keeps
 * the earlier owner. activate runs each REGISTERED record's factory once for the given stage, and
 * the getters only hand out instances that reached CREATED. All entry points synchronize on the
 * registry, so commits, activation and lookups never interleave.
 */
package com.sp.common.mod.registry;

import android.content.Context;

import com.sp.host.mod.SpModuleFactory;
import com.sp.host.mod.SpModuleRegistry;
import com.sp.host.mod.SpModuleStage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SpModuleRegistryImpl {
    /**
     * A record starts REGISTERED, and activation moves it to CREATED or FAILED; neither later
     * state is ever left.
     */
    enum Status {
        REGISTERED,
        CREATED,
        FAILED
    }

    /**
     * Keyed by API class name in commit order, which fixes the order of factory calls and of
     * getCreatedInstances.
     */
    private final Map<String, ModuleRecord> recordsByApi = new LinkedHashMap<>();
    /**
     * Holds the ids of modules whose commit succeeded; rejected modules are never added.
     */
    private final Set<String> descriptorIds = new LinkedHashSet<>();
    private final List<SpModuleConflict> conflicts = new ArrayList<>();
    /**
     * Each stage activates at most once.
     */
    private final EnumSet<SpModuleStage> activatedStages = EnumSet.noneOf(SpModuleStage.class);
    private final SpModuleLogSink logSink;

    SpModuleRegistryImpl(SpModuleLogSink logSink) {
        this.logSink = logSink;
    }

    PendingRegistry newPendingRegistry() {
        return new PendingRegistry();
    }

    synchronized boolean commit(String descriptorId, PendingRegistry pendingRegistry) {
        List<PendingRegistration> pendingRegistrations;
        try {
            // finish closes the pending registry, so a registrar that keeps a reference can no
            // longer add APIs; committing the same pending registry twice throws here and returns
            // false.
            pendingRegistrations = pendingRegistry.finish();
        } catch (Throwable error) {
            log("模块 " + descriptorId + " 的临时注册表提交失败", error);
            return false;
        }

        if (descriptorIds.contains(descriptorId)) {
            log("忽略重复模块 id: " + descriptorId, null);
            return false;
        }

        if (pendingRegistrations.isEmpty()) {
            log("模块 " + descriptorId + " 未注册任何 API", null);
            return false;
        }

        // All APIs are checked before anything is stored, so a module that clashes on any one API
        // is rejected entirely, and only the first clashing API is recorded as a conflict.
        for (PendingRegistration registration : pendingRegistrations) {
            ModuleRecord activeRecord = recordsByApi.get(registration.api.getName());
            if (activeRecord != null) {
                conflicts.add(new SpModuleConflict(
                        registration.api.getName(),
                        activeRecord.descriptorId,
                        descriptorId));
                log("忽略模块 " + descriptorId + "，API " + registration.api.getName()
                        + " 已由模块 " + activeRecord.descriptorId + " 注册", null);
                return false;
            }
        }

        // Reached only when every API is free, so the puts below never overwrite an existing
        // record.
        descriptorIds.add(descriptorId);
        for (PendingRegistration registration : pendingRegistrations) {
            recordsByApi.put(registration.api.getName(),
                    new ModuleRecord(descriptorId, registration.api, registration.stage, registration.factory));
        }
        return true;
    }

    synchronized void activate(SpModuleStage stage, Context context) {
        // Repeat calls for a stage are ignored, so a module committed after its stage has run
        // stays REGISTERED and is never created.
        if (stage == null || activatedStages.contains(stage)) {
            return;
        }
        activatedStages.add(stage);
        for (ModuleRecord record : recordsByApi.values()) {
            if (record.stage != stage || record.status != Status.REGISTERED) {
                continue;
            }
            // Marked FAILED before the factory runs, so a null result, a wrong type or an
            // exception all leave it FAILED, and it is never retried.
            record.status = Status.FAILED;
            try {
                Object instance = record.factory.create(context);
                if (instance == null) {
                    log("模块 " + record.descriptorId + " 的 API " + record.api.getName()
                            + " factory 返回 null", null);
                    continue;
                }
                // The factory is only loosely typed, so this ensures the stored instance really
                // implements the API and getCreated can cast it.
                if (!record.api.isInstance(instance)) {
                    log("模块 " + record.descriptorId + " 创建了错误类型 "
                            + instance.getClass().getName() + "，期望 " + record.api.getName(), null);
                    continue;
                }
                record.instance = instance;
                record.status = Status.CREATED;
                log("模块 " + record.descriptorId + " 创建成功 ", null);
            } catch (Throwable error) {
                log("模块 " + record.descriptorId + " 的 API " + record.api.getName() + " 创建失败", error);
            }
        }
    }

    synchronized <T> T getCreated(Class<T> api) {
        if (api == null) {
            return null;
        }
        ModuleRecord record = recordsByApi.get(api.getName());
        // Lookup is by name, so a Class with the same name from another class loader finds the
        // record but fails isInstance and gets null.
        if (record == null || record.status != Status.CREATED || !api.isInstance(record.instance)) {
            return null;
        }
        return api.cast(record.instance);
    }

    /**
     * Returns a new list, so callers can iterate it without holding the registry lock.
     */
    synchronized List<Object> getCreatedInstances() {
        List<Object> instances = new ArrayList<>();
        for (ModuleRecord record : recordsByApi.values()) {
            if (record.status == Status.CREATED && record.instance != null) {
                instances.add(record.instance);
            }
        }
        return instances;
    }

    /**
     * Returns a new list of the conflicts recorded for this API, empty for null or when there are
     * none.
     */
    synchronized List<SpModuleConflict> getConflicts(Class<?> api) {
        List<SpModuleConflict> matches = new ArrayList<>();
        if (api == null) {
            return matches;
        }
        String apiName = api.getName();
        for (SpModuleConflict conflict : conflicts) {
            if (apiName.equals(conflict.apiName)) {
                matches.add(conflict);
            }
        }
        return matches;
    }

    /**
     * Null means the API was never committed; otherwise this is the record's current status.
     */
    synchronized Status getStatus(Class<?> api) {
        if (api == null) {
            return null;
        }
        ModuleRecord record = recordsByApi.get(api.getName());
        return record != null ? record.status : null;
    }

    private void log(String message, Throwable error) {
        if (logSink == null) {
            return;
        }
        try {
            logSink.log(message, error);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Per-API state shared by activate and the getters; status and instance change only under the
     * registry lock.
     */
    private static final class ModuleRecord {
        final String descriptorId;
        final Class<?> api;
        final SpModuleStage stage;
        final SpModuleFactory<?> factory;
        Status status = Status.REGISTERED;
        Object instance;

        ModuleRecord(String descriptorId, Class<?> api, SpModuleStage stage, SpModuleFactory<?> factory) {
            this.descriptorId = descriptorId;
            this.api = api;
            this.stage = stage;
            this.factory = factory;
        }
    }

    private static final class PendingRegistration {
        final Class<?> api;
        final SpModuleStage stage;
        final SpModuleFactory<?> factory;

        PendingRegistration(Class<?> api, SpModuleStage stage, SpModuleFactory<?> factory) {
            this.api = api;
            this.stage = stage;
            this.factory = factory;
        }
    }

    /**
     * Registry handed to a single registrar. It validates arguments and collects registrations
     * locally but knows nothing of other modules, so clashes between modules are found only in
     * commit.
     */
    static final class PendingRegistry implements SpModuleRegistry {
        private final Map<String, PendingRegistration> registrations = new LinkedHashMap<>();
        private boolean closed;

        @Override
        public synchronized <T> void register(Class<T> api, SpModuleStage stage, SpModuleFactory<? extends T> factory) {
            if (closed) {
                throw new IllegalStateException("临时注册表已关闭");
            }
            if (api == null || stage == null || factory == null) {
                throw new IllegalArgumentException("api、stage 和 factory 不能为空");
            }
            String apiName = api.getName();
            // A module may register each API name once; a duplicate throws, which aborts that
            // registrar and so the whole module.
            if (registrations.containsKey(apiName)) {
                throw new IllegalArgumentException("同一模块重复注册 API: " + apiName);
            }
            registrations.put(apiName, new PendingRegistration(api, stage, factory));
        }

        /**
         * One-shot: closes the registry and returns a copy in registration order, and a second
         * call throws.
         */
        synchronized List<PendingRegistration> finish() {
            if (closed) {
                throw new IllegalStateException("临时注册表已关闭");
            }
            closed = true;
            return new ArrayList<>(registrations.values());
        }
    }
}
