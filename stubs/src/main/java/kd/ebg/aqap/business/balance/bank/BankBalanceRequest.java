/* Stand-in for the host framework's API: a plain replacement so that the plug-in runs outside the host. */
package kd.ebg.aqap.business.balance.bank;

import java.util.List;

import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.model.bank.BankHeader;

public class BankBalanceRequest {
    private final BankHeader header = new BankHeader();
    private final List<BankAcnt> bankAcntList;

    public BankBalanceRequest(List<BankAcnt> bankAcntList, String bankCurrency) {
        this.bankAcntList = bankAcntList;
        header.setBankCurrency(bankCurrency);
    }

    public BankHeader getHeader() {
        return header;
    }

    public List<BankAcnt> getBankAcntList() {
        return bankAcntList;
    }

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }

    public String getBankCurrency() {
        return header.getBankCurrency();
    }
}
