/*
 * Holds one export log record as plain fields. The two period dates stay as stored strings and are
 * converted only on request: formatDateBegin and formatDateEnd pass them, with a date format
 * number, to AppUtils.formatDateForLocale and return the result without changing the fields.
 */
package app.export;

import app.util.AppUtils;

/**
 * One entry of the export log (t_export); the dates are dd/MM/yyyy.
 */
public class ExportParams {

    private int id;
    private String dateBegin;
    private String dateEnd;
    /**
     * What was exported, as a DocumentType number, with 0 for all.
     */
    private int entityTypeId;
    /**
     * Validation filter of the export, as an InvoiceValidity number: 0 ALL, 1 VALIDEE, 2
     * NON_VALIDEE.
     */
    private int stateTypeId;
    private String exportDate;
    private String fileName;
    private String filePath;
    /**
     * File format, as an ExportFormat number: 1 CSV, 2 Excel, 3 PDF, 4 database.
     */
    private int exportTypeId;
    private int entityCount;
    private String user;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getDateBegin() { return dateBegin; }
    public void setDateBegin(String dateBegin) { this.dateBegin = dateBegin; }
    public String getDateEnd() { return dateEnd; }
    public void setDateEnd(String dateEnd) { this.dateEnd = dateEnd; }
    public int getEntityTypeId() { return entityTypeId; }
    public void setEntityTypeId(int entityTypeId) { this.entityTypeId = entityTypeId; }
    public int getStateTypeId() { return stateTypeId; }
    public void setStateTypeId(int stateTypeId) { this.stateTypeId = stateTypeId; }
    public String getExportDate() { return exportDate; }
    public void setExportDate(String exportDate) { this.exportDate = exportDate; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public int getExportTypeId() { return exportTypeId; }
    public void setExportTypeId(int exportTypeId) { this.exportTypeId = exportTypeId; }
    public int getEntityCount() { return entityCount; }
    public void setEntityCount(int entityCount) { this.entityCount = entityCount; }

    /**
     * The class has no getter for user, so the value is only ever set through this method.
     */
    public void setUser(String user) { this.user = user; }
    public String formatDateBegin(int dateFormat) { return AppUtils.formatDateForLocale(dateBegin, dateFormat); }
    public String formatDateEnd(int dateFormat) { return AppUtils.formatDateForLocale(dateEnd, dateFormat); }
}
