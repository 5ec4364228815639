/*
 * Holds one order as read and written through the order repository: identifiers, totals, tax
 * rates, dates, flags and attached-file details. The three totals are rounded by
 * AppUtils.roundToPrecision when set and again when read; the shipping fee is rounded only when
 * read, and the discount is never rounded here. The two tax amounts are derived on demand from the
 * rounded pre-tax total and the stored rates. The dates stay as strings and are converted to the
 * display format only by the format methods.
 */
package app.model;

import app.util.AppUtils;

public class OrderDetails {

  private String reference;
  private int orderNumber;
  private int customerId;
  /**
   * Pre-tax total; the tax amounts and the displayed totals are derived from it.
   */
  private float totalHt;
  private float totalNet;
  private float totalTtc;
  private float shippingFee;
  private float discount;
  private int tvaId;
  private int tva2Id;
  /**
   * Tax percentages kept apart from tvaId/tva2Id; changing an id does not change the matching rate
   * here.
   */
  private float taxRate1;
  private float taxRate2;
  private int tvaTypeId;
  private String stateName;
  private String paymentName;
  private int paymentId;
  private int stateId;

  /**
   * Dates are held in stored form; the format methods convert them for display, and the save path
   * passes them through AppUtils.getButtonTextFromView before storing.
   */
  private String dateCommande;
  private String dateLivraison;
  private boolean delivered;
  private String dateMajStock;
  private boolean stockUpdated;

  private String description;
  private String note;
  private String footer;

  /**
   * Database row id of the order, distinct from the user-visible orderNumber.
   */
  private int orderId;
  private String code;
  private String nameFile;
  private String pathFile;
  private String status;

  public String getPathFile() {
    return pathFile;
  }

  public String getNote() {
    return note;
  }

  /**
   * Returned as stored, with no rounding, unlike the totals and the shipping fee.
   */
  public float getDiscount() {
    return discount;
  }

  /**
   * Rounded again on read, so even a value placed in the field without setTotalHt is returned at
   * display precision.
   */
  public float getTotalHt() {
    return AppUtils.roundToPrecision(this.totalHt);
  }

  public float getTotalNet() {
    return AppUtils.roundToPrecision(this.totalNet);
  }

  public float getTotalTtc() {
    return AppUtils.roundToPrecision(this.totalTtc);
  }

  public boolean isDelivered() {
    return delivered;
  }

  public boolean isStockUpdated() {
    return stockUpdated;
  }

  public void setStateName(String stateName) {
    this.stateName = stateName;
  }

  public void setPaymentName(String paymentName) {
    this.paymentName = paymentName;
  }

  public void setTaxRate2(float taxRate2) {
    this.taxRate2 = taxRate2;
  }

  public void setTaxRate1(float taxRate1) {
    this.taxRate1 = taxRate1;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDateCommande(String dateCommande) {
    this.dateCommande = dateCommande;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setDateLivraison(String dateLivraison) {
    this.dateLivraison = dateLivraison;
  }

  public void setDateMajStock(String dateMajStock) {
    this.dateMajStock = dateMajStock;
  }

  public void setReference(String reference) {
    this.reference = reference;
  }

  public void setFooter(String footer) {
    this.footer = footer;
  }

  public void setShippingFee(float shippingFee) {
    this.shippingFee = shippingFee;
  }

  public void setOrderId(int orderId) {
    this.orderId = orderId;
  }

  public void setCustomerId(int customerId) {
    this.customerId = customerId;
  }

  public void setStateId(int stateId) {
    this.stateId = stateId;
  }

  public void setTva2Id(int tva2Id) {
    this.tva2Id = tva2Id;
  }

  public void setTvaId(int tvaId) {
    this.tvaId = tvaId;
  }

  /**
   * Second-tax amount = rounded pre-tax total × rate / 100, then rounded; for example totalHt 200
   * with rate 5.5 gives 200 × 5.5 / 100 = 11.0. It uses the pre-tax total, not the net total, so
   * the discount and shipping fee do not enter it.
   */
  public float computeTax2Amount() {
    return AppUtils.roundToPrecision(this.getTotalHt() * this.getTaxRate2() / 100);
  }

  public void setTvaTypeId(int tvaTypeId) {
    this.tvaTypeId = tvaTypeId;
  }

  /**
   * Same formula as computeTax2Amount, using taxRate1; with totalHt 200 and rate 20 it gives 40.0.
   */
  public float computeTax1Amount() {
    return AppUtils.roundToPrecision(this.getTotalHt() * this.getTaxRate1() / 100);
  }

  public void setPaymentId(int paymentId) {
    this.paymentId = paymentId;
  }

  public String getStateName() {
    return stateName;
  }

  public void setDelivered(boolean delivered) {
    this.delivered = delivered;
  }

  public String getPaymentName() {
    return paymentName;
  }

  public void setNameFile(String nameFile) {
    this.nameFile = nameFile;
  }

  public float getTaxRate2() {
    return taxRate2;
  }

  public void setOrderNumber(int orderNumber) {
    this.orderNumber = orderNumber;
  }

  public float getTaxRate1() {
    return taxRate1;
  }

  public void setPathFile(String pathFile) {
    this.pathFile = pathFile;
  }

  public String getCode() {
    return code;
  }

  public void setNote(String note) {
    this.note = note;
  }

  public String getDateCommande() {
    return dateCommande;
  }

  public void setDiscount(float discount) {
    this.discount = discount;
  }

  /**
   * Formats the order date with the user's FORMAT_DATE choice via AppUtils.formatDateForLocale; a
   * null date is passed through to that helper unchanged.
   */
  public String formatDateCommande(int dateFormat) {
    return AppUtils.formatDateForLocale(this.dateCommande, dateFormat);
  }

  public void setStockUpdated(boolean stockUpdated) {
    this.stockUpdated = stockUpdated;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Rounding on the way in means the stored field already has display precision before the
   * repository sees it.
   */
  public void setTotalHt(float totalHt) {
    this.totalHt = AppUtils.roundToPrecision(totalHt);
  }

  public String getDateLivraison() {
    return dateLivraison;
  }

  public void setTotalNet(float totalNet) {
    this.totalNet = AppUtils.roundToPrecision(totalNet);
  }

  public String formatDateLivraison(int dateFormat) {
    return AppUtils.formatDateForLocale(this.dateLivraison, dateFormat);
  }

  public void setTotalTtc(float totalTtc) {
    this.totalTtc = AppUtils.roundToPrecision(totalTtc);
  }

  public String getDateMajStock() {
    return dateMajStock;
  }

  /**
   * The stock-update date goes through AppUtils.swapDayMonthDateTime rather than
   * formatDateForLocale, so changes to date display must be made in both helpers.
   */
  public String formatDateMajStock(int dateFormat) {
    return AppUtils.swapDayMonthDateTime(this.dateMajStock, dateFormat);
  }

  public String getReference() {
    return reference;
  }

  public String getFooter() {
    return footer;
  }

  /**
   * Rounded only on read; setShippingFee stores whatever it is given, and the save path has
   * already rounded it through parseRoundedFloat.
   */
  public float getShippingFee() {
    return AppUtils.roundToPrecision(this.shippingFee);
  }

  public int getOrderId() {
    return orderId;
  }

  public int getCustomerId() {
    return customerId;
  }

  public int getStateId() {
    return stateId;
  }

  public int getTva2Id() {
    return tva2Id;
  }

  public int getTvaId() {
    return tvaId;
  }

  public int getTvaTypeId() {
    return tvaTypeId;
  }

  public int getPaymentId() {
    return paymentId;
  }

  public String getNameFile() {
    return nameFile;
  }

  public int getOrderNumber() {
    return orderNumber;
  }

}
