/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/** Keeps the page state of a paged detail query: the current page tag, as text, and the last-page flag. */
public abstract class AbstractDetailImpl implements IBankService {
    private String currentPage;
    private boolean lastPage;

    public abstract EBBankDetailResponse doBiz(BankDetailRequest request);

    public abstract boolean match(BankDetailRequest request);

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String rsp);

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Object currentPage) {
        this.currentPage = currentPage == null ? null : currentPage.toString();
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
