/*
 * Answer of the voucher check: whether the call worked and a voucher is waiting.
 */
package com.sp.common.entity.resp;

public class VoucherBean extends BaseBean {
    private boolean success;
    private boolean hadAvailableVoucher;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isHadAvailableVoucher() {
        return hadAvailableVoucher;
    }

    public void setHadAvailableVoucher(boolean hadAvailableVoucher) {
        this.hadAvailableVoucher = hadAvailableVoucher;
    }
}
