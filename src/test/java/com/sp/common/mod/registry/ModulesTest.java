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
import com.sp.sdk.SdkRun;
import com.sp.sdk.core.SPGameController;
import com.sp.sp_sdk.DemoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J32: the shipped descriptors register the real modules; the registry's conflict rules; the self-check dialog. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Test
    public void discoveredModulesAreHandedOutAndTheSelfCheckDialogListsTheCalls() throws Exception {
        DemoActivity demo = SdkRun.startDemo();
        assertEquals("LoginModImpl", ModManager.getLoginMod().getClass().getSimpleName());
        assertEquals("PayModImpl", ModManager.getPayMod().getClass().getSimpleName());
        assertEquals("SelfCheckModImpl", ModManager.getSelfCheckMod().getClass().getSimpleName());

        SPGameController.getInstance().showSelfCheckDialog(demo);
        SdkRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(XResourceUtil.getId(demo, "recyclerView"));
        assertTrue(list.getAdapter().getItemCount() > 0);
        dialog.findViewById(XResourceUtil.getId(demo, "txt_parameters")).performClick();
        RecyclerView parameters = dialog.findViewById(XResourceUtil.getId(demo, "recyclerView"));
        assertTrue(parameters.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aDuplicateIdOrATakenApiIsRefusedAndAWrongTypeFails() {
        SpModuleRegistryImpl registry = new SpModuleRegistryImpl(null);
        SpModuleRegistryImpl.PendingRegistry first = registry.newPendingRegistry();
        first.register(ILoginMod.class, SpModuleStage.APPLICATION, context -> null);
        first.register(IPayMod.class, SpModuleStage.APPLICATION, context -> (IPayMod) null);
        assertTrue(registry.commit("login", first));

        SpModuleRegistryImpl.PendingRegistry sameId = registry.newPendingRegistry();
        sameId.register(Runnable.class, SpModuleStage.APPLICATION, context -> () -> { });
        assertFalse(registry.commit("login", sameId));
        assertNull(registry.getStatus(Runnable.class));

        SpModuleRegistryImpl.PendingRegistry takenApi = registry.newPendingRegistry();
        takenApi.register(ILoginMod.class, SpModuleStage.APPLICATION, context -> null);
        assertFalse(registry.commit("other", takenApi));
        assertEquals(1, registry.getConflicts(ILoginMod.class).size());

        registry.activate(SpModuleStage.APPLICATION, RuntimeEnvironment.getApplication());
        assertEquals(SpModuleRegistryImpl.Status.FAILED, registry.getStatus(ILoginMod.class));
        assertNull(registry.getCreated(ILoginMod.class));
    }
}
