/*
 * Checks the module registry in two ways. The first test reaches the running registry through
 * reflection and commits a module whose ACTIVITY-stage factory throws. It then starts the demo and
 * expects an ERROR log at the backend that carries the module id, the API class, the exception
 * text and the current trace id. It also checks that the real login, pay and self-check modules
 * are handed out, and that the self-check dialog lists entries on both of its views. The second
 * test uses a fresh registry and covers a duplicate id, an API that is already taken, and a
 * factory that yields null.
 */
package com.sp.common.mod.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sp.common.manager.ModManager;
import com.sp.common.mod.interfaces.ILoginMod;
import com.sp.common.mod.interfaces.IPayMod;
import com.sp.common.utils.XResourceUtil;
import com.sp.host.mod.SpModuleStage;
import com.sp.logger.manager.TraceIdManager;
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sp_sdk.DemoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** J32 and J37: the shipped descriptors register the real modules; a module that fails at the start reaches the backend's log; the registry's conflict rules; the self-check dialog. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void discoveredModulesAreHandedOutAFailingOneIsLoggedAndTheSelfCheckDialogListsTheCalls() throws Exception {
        // the game also carries a module whose factory throws when the SDK starts, before the config answers
        Field runtimeRegistry = SpModuleRuntime.class.getDeclaredField("registry");
        runtimeRegistry.setAccessible(true);
        SpModuleRegistryImpl registry = (SpModuleRegistryImpl) runtimeRegistry.get(SpModuleRuntime.getInstance());
        SpModuleRegistryImpl.PendingRegistry failing = registry.newPendingRegistry();
        failing.register(Runnable.class, SpModuleStage.ACTIVITY, context -> {
            throw new IllegalStateException("音频引擎缺失");
        });
        // The commit has to happen before startDemo so that the start's ACTIVITY activation runs
        // the throwing factory.
        registry.commit("audio", failing);
        DemoActivity demo = SdkRun.startDemo();
        // The expected message names the module id and the fully qualified name of the API class.
        String message = "模块 audio 的 API java.lang.Runnable 创建失败";
        SdkRun.waitFor(() -> SdkRun.backend.getLogs().stream().anyMatch(l -> message.equals(l.optString("message"))));
        // The get() relies on the preceding wait, which has already seen a matching entry.
        JSONObject log = SdkRun.backend.getLogs().stream().filter(l -> message.equals(l.optString("message"))).findFirst().get();
        assertEquals("ERROR", log.getString("level"));
        assertTrue(log.getString("detail").contains("音频引擎缺失"));
        assertEquals(TraceIdManager.getInstance(demo).getTraceId(), log.getString("trace_id"));

        // Simple class names are compared, so only the implementation type is pinned and not its
        // package.
        assertEquals("LoginModImpl", ModManager.getLoginMod().getClass().getSimpleName());
        assertEquals("PayModImpl", ModManager.getPayMod().getClass().getSimpleName());
        assertEquals("SelfCheckModImpl", ModManager.getSelfCheckMod().getClass().getSimpleName());

        SPGameController.getInstance().showSelfCheckDialog(demo);
        SdkRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(XResourceUtil.getId(demo, "recyclerView"));
        assertTrue(list.getAdapter().getItemCount() > 0);
        // The parameters tab reuses the same recyclerView id, so the list is looked up again after
        // the click.
        dialog.findViewById(XResourceUtil.getId(demo, "txt_parameters")).performClick();
        RecyclerView parameters = dialog.findViewById(XResourceUtil.getId(demo, "recyclerView"));
        assertTrue(parameters.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aDuplicateIdOrATakenApiIsRefusedAndAWrongTypeFails() {
        // This is a standalone registry built with a null argument, kept apart from the running
        // one.
        SpModuleRegistryImpl registry = new SpModuleRegistryImpl(null);
        SpModuleRegistryImpl.PendingRegistry first = registry.newPendingRegistry();
        // This factory returns null, which later leaves ILoginMod FAILED when the registry is
        // activated.
        first.register(ILoginMod.class, SpModuleStage.APPLICATION, context -> null);
        first.register(IPayMod.class, SpModuleStage.APPLICATION, context -> (IPayMod) null);
        assertTrue(registry.commit("login", first));

        SpModuleRegistryImpl.PendingRegistry sameId = registry.newPendingRegistry();
        sameId.register(Runnable.class, SpModuleStage.APPLICATION, context -> () -> { });
        // A repeated module id refuses the whole pending set, so Runnable never gets a status.
        assertFalse(registry.commit("login", sameId));
        assertNull(registry.getStatus(Runnable.class));

        SpModuleRegistryImpl.PendingRegistry takenApi = registry.newPendingRegistry();
        takenApi.register(ILoginMod.class, SpModuleStage.APPLICATION, context -> null);
        // The refused commit is recorded as exactly one conflict on ILoginMod.
        assertFalse(registry.commit("other", takenApi));
        assertEquals(1, registry.getConflicts(ILoginMod.class).size());

        // Activation runs the APPLICATION-stage factories. The null from the login factory marks
        // it FAILED and leaves no created instance.
        registry.activate(SpModuleStage.APPLICATION, RuntimeEnvironment.getApplication());
        assertEquals(SpModuleRegistryImpl.Status.FAILED, registry.getStatus(ILoginMod.class));
        assertNull(registry.getCreated(ILoginMod.class));
    }
}
