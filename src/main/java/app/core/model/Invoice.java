/*
 * Holds one invoice record: ids that point at customer, tax, payment and state rows, text fields,
 * dates kept as strings, and the money amounts. Totals are rounded through
 * AppUtils.roundToPrecision both when they are set and when they are read. The tax amounts are not
 * stored but worked out on each call from the rounded pre-tax total and the stored percentage
 * rates. Dates are formatted only on request, with a format code supplied by the caller.
 */
package app.core.model;

import app.util.AppUtils;

public class Invoice {
    private int id = 0;
    private int customerId = 0;
    private String code;
    private String remark;
    private int numInvoice = 0;
    /**
     * Row ids of tax entries; the fiche matches them against the tax list to preselect its two tax
     * spinners.
     */
    private int tvaId = 0;
    private int tva2Id = 0;
    /**
     * Both totals are already rounded by their setters and are rounded again by their getters.
     */
    private float totalHt;
    private float totalTtc;
    private int paymentId = 0;
    private String paymentDate;
    private String footer;
    private String invoiceDate;
    private int stateId = 0;
    private int type;
    private String path;
    private String fileName;
    /**
     * Shown and saved through the fiche's paid check box.
     */
    private boolean checked = false;
    private String label;

    /**
     * Percentages: a rate of 20 means 20 % and is divided by 100 in the tax amount getters.
     */
    private float tvaRate = 0f;
    private float tva2Rate = 0f;
    /**
     * Unlike the totals, the discount is not rounded by its setter; the save listener passes it
     * through parseRoundedFloat before it gets here.
     */
    private float discount=0;
    /**
     * Display names kept beside paymentId and stateId; nothing in this class keeps a name in step
     * with its id.
     */
    private String paymentName;
    private String note;
    private String stateName;

    public float getTotalTtc(){ return AppUtils.roundToPrecision(totalTtc); }

    public boolean isChecked() {
        return checked;
    }
    public int getStateId() {
        return stateId;
    }
    public String getNote() {
        return note;
    }
    public String getFooter() {
        return footer;
    }
    public String getFileName() {
        return fileName;
    }
    public int getType() {
        return type;
    }
    public int getNumInvoice() {
        return numInvoice;
    }
    public int getCustomerId() {
        return customerId;
    }
    public String getCode() {
        return code;
    }
    public float getDiscount() {
        return discount;
    }
    public int getId() {
        return id;
    }
    public int getPaymentId() {
        return paymentId;
    }
    public float getTotalHt(){
        return AppUtils.roundToPrecision(totalHt);
    }
    public int getTvaId() {
        return tvaId;
    }
    public float getTva2Rate() {
        return tva2Rate;
    }
    public float getTvaRate() {
        return tvaRate;
    }
    public int getTva2Id() {
        return tva2Id;
    }
    /**
     * Derived from the rounded pre-tax total, then rounded again. With totalHt 200 and tvaRate 5.5
     * this gives 200 * 5.5 / 100 = 11. Both taxes use the same base, so the second tax is never
     * charged on top of the first.
     */
    public float getTvaAmount(){
        return AppUtils.roundToPrecision(getTotalHt() * getTvaRate()/100f);
    }
    public float getTva2Amount(){
        return AppUtils.roundToPrecision(getTotalHt() * getTva2Rate()/100f);
    }
    public String getInvoiceDate() {
        return invoiceDate;
    }
    public String getPath() {
        return path;
    }
    public String getLabel() {
        return label;
    }
    public String getPaymentDate() {
        return paymentDate;
    }

    public String getStateName() {
        return stateName;
    }
    public String getPaymentName() {
        return paymentName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setPaymentName(String paymentName) {
        this.paymentName = paymentName;
    }

    public void setTva2Rate(float tva2Rate) {
        this.tva2Rate = tva2Rate;
    }

    public void setTvaRate(float tvaRate) {
        this.tvaRate = tvaRate;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setTva2Id(int tva2Id) {
        this.tva2Id = tva2Id;
    }

    public void setTvaId(int tvaId) {
        this.tvaId = tvaId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Formats the stored string; the fiche passes the code it read from the FORMAT_DATE setting,
     * and reads dates back with that same code when saving.
     */
    public String formatInvoiceDate(int dateFormat) {
        return AppUtils.formatDateForLocale(invoiceDate, dateFormat);
    }

    public String formatPaymentDate(int dateFormat) {
        return AppUtils.formatDateForLocale(paymentDate, dateFormat);
    }

    public void setPaymentId(int paymentId) {
        this.paymentId = paymentId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setNumInvoice(int numInvoice) {
        this.numInvoice = numInvoice;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setNote(String _note) {
        this.note = _note;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    /**
     * Because rounding happens at write time, the stored value already equals what getTotalHt
     * returns.
     */
    public void setTotalHt(float totalHt){
        this.totalHt = AppUtils.roundToPrecision(totalHt);
    }

    public void setTotalTtc(float totalTtc){
        this.totalTtc =AppUtils.roundToPrecision(totalTtc);
    }
}
