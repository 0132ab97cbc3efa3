/*
 * Renders the daily report held in the Storage instance into a PDF on a background thread, fills a
 * CsvReport summary along the way, and then saves, opens or mails the file according to the action
 * id passed to execute. doInBackground sets up shared fonts and one reusable gray band image,
 * computes the CSV totals, and calls the draw methods in a fixed order. The first four sections
 * sit at fixed y positions on page one; each later section takes the y where the previous one
 * ended, returns its own bottom, and starts a new page when space runs out. onProgressUpdate and
 * onPostExecute show and clear the progress dialog on the UI thread.
 */
package com.ex.reportingapp.tasks;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Message;

import com.ex.reportingapp.R;
import com.ex.reportingapp.data.CsvReport;
import com.ex.reportingapp.data.Report;
import com.ex.reportingapp.data.Storage;
import com.ex.reportingapp.screens.ReportMenuActivity;
import com.ex.reportingapp.utils.Const;
import com.ex.reportingapp.utils.Log;
import com.ex.reportingapp.utils.Utils;
import com.lowagie.text.Anchor;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The Integer parameter is the action id (params[0]), there is no progress payload, and the
 * Boolean result is true once the PDF has been written and the chosen action has run.
 */
public class GenerateReportTask extends AsyncTask<Integer, Void, Boolean> {
    private Activity mParent = null;
    private Storage storage = null;
    /**
     * Left x, in PDF points, of most sections; right-hand columns are placed at leftPedding + 278
     * and similar offsets from it.
     */
    private int leftPedding = 20;
    /**
     * Height of every gray title band; a band whose bottom is at y - 30 spans y - 30 to y - 10,
     * and its title baseline is drawn at y - 23.
     */
    private int headerHigth = 20;
    /**
     * Fixed height of every table row built with makeCell, and the unit all page-fit calculations
     * divide by, e.g. (345 - 60) / 15 = 19 rows.
     */
    private int rowHeigth = 15;
    /**
     * Width of each of the 18 resource columns: 18 × 20.65 = 371.7 points, matching the 372-point
     * heading table drawn by drawNumOfResources.
     */
    private float rowWidth = 20.65f;

    /**
     * A section whose next top y would fall below this value starts on a new page at y 800.
     */
    private int buttomPageMargin = 60;
    private Bitmap btpHeader = null;
    /**
     * One Image instance is reused for every gray band, so each use must call scaleAbsolute and
     * setAbsolutePosition immediately before document.add.
     */
    private Image pngHeader = null;
    private Font tableFont = null;
    private Font tableFontBold = null;
    private Rectangle border = null;
    private BaseFont bf = null;
    private BaseFont bfBold = null;
    /**
     * When true, the draw methods replace stored data with fixed sizes and placeholder text to
     * test paging.
     */
    private boolean DEBUG = false;
    /**
     * Taken from params[0] in doInBackground and read again in onPostExecute to pick the UI-thread
     * follow-up.
     */
    private int ActionID = 0;
    /**
     * Full file path of the written PDF; stored in the saved Report and used to open or mail the
     * file.
     */
    private String PdfPath = "";
    /**
     * Date-only file name, without the time suffix, stored with the Report as the name to send.
     */
    private String NameValid = "";
    /**
     * The field shares its type's name, so inside this class CsvReport refers to the instance; it
     * is filled in doInBackground and serialized in saveNewReport.
     */
    private CsvReport CsvReport = null;
    /**
     * Set by drawMaterial to the y of the bottom of the visitors column, then read by
     * drawPreparedBy to place its block under that column.
     */
    private int OfficialVisitorMargin = 0;

    /**
     * The activity supplies resources, dialogs and formatted key-info strings; the Storage
     * instance is fetched once here and used throughout.
     */
    public GenerateReportTask(Activity activity) {
        this.mParent = activity;
        storage = Storage.getInstance(mParent);
    }

    @Override
    protected Boolean doInBackground(Integer... params) {
        // Publishing with no values makes onProgressUpdate run on the UI thread and show the
        // progress dialog before the slow work starts.
        publishProgress();

        tableFont = FontFactory.getFont(FontFactory.HELVETICA, 9, Font.NORMAL,
                Color.BLACK);
        tableFontBold = FontFactory.getFont(FontFactory.HELVETICA, 9, Font.BOLD,
                Color.BLACK);
        // On failure the exception is only printed and bf or bfBold stays null; every later
        // text-drawing call uses these fonts.
        try {
            bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
            bfBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1252, false);
        } catch (DocumentException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        border = new Rectangle(0, 0);
        border.setBorderWidth(2);
        border.setBorderColor(Color.BLACK);

        // The gray band drawable is decoded once and re-encoded as lossless PNG so the PDF library
        // can build pngHeader from its bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        btpHeader = BitmapFactory.decodeResource(mParent.getResources(),
                R.drawable.gray_header);
        btpHeader.compress(Bitmap.CompressFormat.PNG, 100, stream);
        try {
            pngHeader = Image.getInstance(stream.toByteArray());
        } catch (BadElementException e1) {
            e1.printStackTrace();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // params[0] must be present; its value selects one of the Const action cases handled after
        // drawing.
        this.ActionID = params[0];
        CsvReport = new CsvReport();
        // Calendar.MONTH is zero-based, so a month index of 2 becomes 3 and is then padded to "03"
        // for the file name.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        mMonth++;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        int mH = c.get(Calendar.HOUR_OF_DAY);
        int mM = c.get(Calendar.MINUTE);
        int mS = c.get(Calendar.SECOND);

        String sMonth = "" + mMonth;
        String sDay = "" + mDay;
        if (mMonth < 10) {
            sMonth = "0" + mMonth;
        }
        if (mDay < 10) {
            sDay = "0" + mDay;
        }

        // The send name is project name, an underscore, and the date as yyyyMMdd; the stored file
        // name adds _HHmmss, e.g. "_090507" at 9:05:07, so reports generated on the same day get
        // separate files.
        String nameToSend = "" + storage.mKeyInfo.getProjectName() + "_" + mYear + sMonth + sDay + ".pdf";
        String name = "" + storage.mKeyInfo.getProjectName() + "_" + mYear + sMonth + sDay + "_" + String.format("%02d%02d%02d", mH, mM, mS) + ".pdf";

        // The path is built by plain concatenation, so Const.PDF_DIR has to supply the separators
        // around the directory name.
        String path = "" + Environment.getExternalStorageDirectory() + Const.PDF_DIR + name;
        String path1 = "" + Environment.getExternalStorageDirectory() + Const.PDF_DIR;
        PdfPath = path;
        NameValid = nameToSend;

        // The CSV header fields copy the same key-info and settings values that drawProjectInfo
        // and drawWeather print.
        CsvReport.setProjectNo(storage.mKeyInfo.getProjectNo());
        CsvReport.setProject_name(storage.mKeyInfo.getProjectName());
        CsvReport.setTown(storage.mKeyInfo.getTown());
        CsvReport.setContractor(storage.mSettings.getCompanyName());
        CsvReport.setDate(storage.mKeyInfo.getDate());
        CsvReport.setWeather(storage.mKeyInfo.getWeatherString(mParent));
        CsvReport.setTemp(storage.mKeyInfo.getTempString(mParent));
        CsvReport.setWind(storage.mKeyInfo.getWindString(mParent));
        CsvReport.setHumidity(storage.mKeyInfo.getHumidityString(mParent));

        // The first and last mCompany entries are left out of every count and loop here, so 5
        // entries give 3 contractors (indices 1 to 3); fewer than two entries give "0" instead of
        // a negative count.
        if(storage.mCompany.size()<2){
            CsvReport.setContractors("0");
        }else{
            CsvReport.setContractors("" + (storage.mCompany.size() - 2));
        }
        // Sums each company's hours; an empty string adds 0, and a non-numeric string is caught,
        // printed and also adds 0.
        int hurWorked = 0;
        for (int i = 1; i < storage.mCompany.size() - 1; i++) {
            int h = 0;
            try {
                if (!storage.mCompany.get(i).getHoursWorked().isEmpty()) {
                    h = Integer.parseInt(storage.mCompany.get(i).getHoursWorked());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            hurWorked = hurWorked + h;
        }
        CsvReport.setHrsWorked("" + hurWorked);

        // columns 0-7 are personnel, 9-16 are plant; 8 and 17 hold totals
        int sums[] = new int[18];

        // For each company, columns 0 to 7 read person list entries 0 to 7 and columns 9 to 16
        // read plant list entries 0 to 7, so both lists need at least eight entries; sums[8] and
        // sums[17] are never added to and are not sent to the CSV.
        for (int i = 1; i < storage.mCompany.size()-1; i++) {

            for (int k = 0; k < 18; k++) {

                if (k<8) {
                    String hstr = storage.mCompany.get(i).getPresonList().get(k).getHours();
                    int count = 0;
                    try {
                        if (!hstr.isEmpty()) {
                            count = Integer.parseInt(hstr);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    sums[k] = sums[k] + count;
                }

                if(k>8 && k<17){
                    String hstr = storage.mCompany.get(i).getPlantList().get(k-9).getHours();
                    int count = 0;
                    try{
                    if (!hstr.isEmpty()) {
                        count = Integer.parseInt(hstr);
                    }
                }catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    sums[k] = sums[k] + count;
                }
            }

        }
        CsvReport.setPersonnelA("" + sums[0]);
        CsvReport.setPersonnelB("" + sums[1]);
        CsvReport.setPersonnelC("" + sums[2]);
        CsvReport.setPersonnelD("" + sums[3]);
        CsvReport.setPersonnelE("" + sums[4]);
        CsvReport.setPersonnelF("" + sums[5]);
        CsvReport.setPersonnelG("" + sums[6]);
        CsvReport.setPersonnelH("" + sums[7]);

        CsvReport.setPlantA("" + sums[9]);
        CsvReport.setPlantB("" + sums[10]);
        CsvReport.setPlantC("" + sums[11]);
        CsvReport.setPlantD("" + sums[12]);
        CsvReport.setPlantE("" + sums[13]);
        CsvReport.setPlantF("" + sums[14]);
        CsvReport.setPlantG("" + sums[15]);
        CsvReport.setPlantH("" + sums[16]);
        // Entry 0 of mVisitors carries the hinderance text, the same text drawHinderance prints.
        if(storage.mVisitors.size()>0) {
            CsvReport.setHinderanceProgress(storage.mVisitors.get(0).getHinderance());
        }
        // Deliveries exclude one entry (size - 1) and visitors exclude two (size - 2), matching
        // the row ranges drawMaterial draws; an empty list leaves the CSV field unset.
        if(storage.mMaterial.size()>0){
            CsvReport.setNoDeliveries(""+(storage.mMaterial.size()-1));
        }
        if(storage.mVisitors.size()>0) {
            CsvReport.setNoVisitors("" + (storage.mVisitors.size() - 2));
        }

        // The directory must exist before FileOutputStream opens the file inside it; the result of
        // mkdirs is not checked.
        File dir = new File(path1);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The document uses its default page size, and every section places content at absolute
        // coordinates measured in points from the bottom-left corner.
        Document document = new Document();
        try {
            // The writer must be attached before open(); sections then draw text and lines on its
            // direct content and add images through the document.
            PdfWriter writer = PdfWriter.getInstance(document,
                    new FileOutputStream(path));
            document.open();
            Log.d("Pdf size:", "x=" + document.getPageSize().getWidth() + " y="
                    + document.getPageSize().getHeight());
            // The first four sections use fixed y values on page one; from drawContractSub on,
            // each call receives the previous section's bottom y and returns its own, so changing
            // this order moves every later section.
            drawHeader(document, writer);
            drawProjectInfo(document, writer);
            drawWeather(document, writer);
            drawNumOfResources(document, writer);
            int lastTopMarg = drawContractSub(document, writer);
            Log.d("drawContractSub \t\t:  Top margin  ", ""+lastTopMarg);
            lastTopMarg = drawProgress(document, writer, lastTopMarg);
            Log.d("drawProgress \t\t:  Top margin  ", ""+lastTopMarg);
            lastTopMarg = drawHinderance(document, writer, lastTopMarg);
            Log.d("drawHinderance \t\t:  Top margin  ", ""+lastTopMarg);
            lastTopMarg = drawMaterial(document, writer, lastTopMarg);
            Log.d("drawMaterial \t\t:  Top margin  ", ""+lastTopMarg);
            lastTopMarg = drawPreparedBy(document, writer, lastTopMarg);
            Log.d("drawPreparedBy \t\t:  Top margin  ", ""+lastTopMarg);
            lastTopMarg = drawPhotos(document, writer, lastTopMarg);
            Log.d("drawPhotos \t\t\t:  Top margin  ", ""+lastTopMarg);

        } catch (DocumentException de) {
            System.err.println(de.getMessage());
            return false;
        } catch (IOException ioe) {
            System.err.println(ioe.getMessage());
            return false;
        } finally {
            // Closing finishes and flushes the PDF file; the follow-up actions below need the
            // complete file.
            document.close();
        }

        // The follow-up runs on the background thread. A plain save stores the report as unsent
        // and clears the current report; open only shows the file and keeps the data; send mails
        // the file, then stores it as sent and clears the data. Any other id does nothing more.
        switch (ActionID) {
            case Const.GENERATE_REPORT:
                saveNewReport(Const.REPORT_NOT_SEND);
                storage.deleteCurrentReport();

                break;
            case Const.GENERATE_AND_OPEN_REPORT:
                Log.d("VIEW PDF", "");
                Utils.openPdf(PdfPath, mParent);

                break;
            case Const.GENERATE_THEN_SEND_REPORT:
                Log.d("SEND MAIL PDF", "");
                Utils.sendMail(PdfPath, mParent, storage.mKeyInfo.getMail(), false);
                saveNewReport(Const.REPORT_WAS_SEND);
                storage.deleteCurrentReport();

                break;
        }

        return true;
    }

    /**
     * Photos always start on a fresh page and are laid out in rows of up to four per page, each
     * scaled to 200 × 150 at x 30 with its label to the right from x 280. The method returns a
     * fixed 620 whatever it drew.
     */
    private int drawPhotos(Document document, PdfWriter writer,
                           int lastTopMarg) throws DocumentException, MalformedURLException, IOException {

        PdfContentByte cb = writer.getDirectContent();
        document.newPage();
        int i = 650;
        int curretnRow = 0;
        int photoHeight = 150;
        // The loop stops one short of the list size, so the last mPhotos entry is never drawn.
        for (int photoIndex = 0; photoIndex < (storage.mPhotos.size() - 1); photoIndex++) {
            Bitmap bitmap = storage.mPhotos.get(photoIndex).getIcon();
            // When the in-memory icon is missing, the image is reloaded from its SD-card path if
            // one is stored; if both fail, the photo is skipped without using up a row.
            if (bitmap == null) {
                if (!storage.mPhotos.get(photoIndex).getPathSd().isEmpty()) {
                    Log.d("GenerateReport", "Empty bitmap. Try to find on the SD card");
                    bitmap = Utils.getBitmap(storage.mPhotos.get(photoIndex).getPathSd());
                }
            }
            if (bitmap != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Image image = Image.getInstance(stream.toByteArray());
                image.scaleAbsolute(200, 150);
                image.setBackgroundColor(new Color(192, 192, 192));
                // Rows are 170 points apart, so the image bottoms land at y 650, 480, 310 and 140
                // for rows 0 to 3; row 3 spans 140 to 290, above the bottom margin.
                int padding = curretnRow * (photoHeight + 20);
                int y = i - padding;

                Log.d("Padding = " + padding + " : y=" + y, " x=" + (leftPedding + 10));

                image.setAbsolutePosition(leftPedding + 10, y);
                document.add(image);
                String text = storage.mPhotos.get(photoIndex).getLabel();
                final int MAX_LINE_SYMBOLS = 40;
                // Labels of up to 40 characters take one line above a rule; longer ones are
                // word-wrapped into several lines.
                if (text.length() > MAX_LINE_SYMBOLS) {
                    // wrap the label into lines of at most MAX_LINE_SYMBOLS characters
                    String[] words = text.split(" ");
                    int curCountSym = 0;
                    ArrayList<String> result = new ArrayList<String>();
                    result.add("");
                    // A word shorter than 40 characters joins the current line, with a leading
                    // space, while the line length plus the word stays under 40; otherwise it
                    // opens a new line. A word of 40 or more is cut into 40-character chunks, each
                    // added as its own line, and the index moves to the last chunk so the next
                    // word can follow it.
                    for (int k = 0; k < words.length; k++) {

                        if (words[k].length() < MAX_LINE_SYMBOLS) {

                            if (result.get(curCountSym).length() + words[k].length() < MAX_LINE_SYMBOLS) {
                                String res = result.get(curCountSym) + " " + words[k];
                                result.set(curCountSym, res);
                            } else {
                                result.add("");
                                curCountSym++;
                                String res = result.get(curCountSym) + " " + words[k];
                                result.set(curCountSym, res);
                            }

                        } else {
                            ArrayList<String> subString = splitInChunks(words[k], MAX_LINE_SYMBOLS);
                            for (String word : subString) {
                                result.add(word);
                                curCountSym++;
                            }
                        }
                    }
                    Log.d("GenerateReport: make label lines ", "" + result.size());

                    int lastPoint = i - padding + photoHeight;
                    for (int j = 0; j < result.size(); j++) {
                        cb.beginText();
                        cb.setFontAndSize(bf, 10);
                        lastPoint = lastPoint - 15;
                        cb.setTextMatrix(280, (lastPoint));
                        cb.showText(result.get(j));
                        cb.endText();
                    }

                    cb.setLineWidth(0.5f);
                    cb.moveTo(270, (lastPoint - 20));
                    cb.lineTo(555, (lastPoint - 20));
                    cb.stroke();
                    cb.sanityCheck();
                } else {

                    // A short label gets a rule 70 points below the photo top and its text 3
                    // points above the rule; for row 0 that is the rule at 730 and the text at
                    // 733.
                    cb.setLineWidth(0.5f);
                    cb.moveTo(270, (i - padding + photoHeight - 70));
                    cb.lineTo(555, (i - padding + photoHeight - 70));
                    cb.stroke();
                    cb.sanityCheck();
                    cb.beginText();
                    cb.setFontAndSize(bf, 10);
                    cb.setTextMatrix(280, (i - padding + photoHeight - 67));
                    cb.showText(text);
                    cb.endText();
                    cb.sanityCheck();
                }

                curretnRow++;
            } else {
                Log.d("GenerateReport", "Empty bitmap.");
            }

            // After the fourth drawn photo the next row would fall below the page, so a new page
            // is started and row counting restarts at the top.
            if (curretnRow == 4) {
                document.newPage();
                curretnRow = 0;
            }
        }

        return 620;
    }

    /**
     * Splits source into consecutive pieces of chunkSize characters, the last one possibly
     * shorter: "abcdefg" with 3 gives "abc", "def", "g". An empty source gives an empty list, and
     * chunkSize must be positive or the loop never advances.
     */
    public static ArrayList<String> splitInChunks(String source, int chunkSize) {
        ArrayList<String> result = new ArrayList<String>();
        int length = source.length();
        for (int i = 0; i < length; i += chunkSize) {
            result.add(source.substring(i, Math.min(length, i + chunkSize)));
        }
        return result;
    }

    /**
     * Draws the "Report prepared by" title, band and two-column name/position table in the
     * right-hand column, reading OfficialVisitorMargin from drawMaterial. Returns the band bottom,
     * not the table bottom.
     */
    private int drawPreparedBy(Document document, PdfWriter writer,
                               int lastTopMarg) throws DocumentException {

        PdfContentByte cb = writer.getDirectContent();

        // When the visitors column ended higher than the incoming y, the block moves up by at most
        // 60 points: from 300 with visitors ending at 400 it moves to 360, and with visitors
        // ending at 330 it moves to 330.
        if(OfficialVisitorMargin>lastTopMarg){

            if(OfficialVisitorMargin-lastTopMarg>=60) {
                lastTopMarg = lastTopMarg + 60;
            }else{
                lastTopMarg=OfficialVisitorMargin;
            }
        }
        if (lastTopMarg < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }

        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String header2 = "Report prepared by";
        cb.setTextMatrix(400, (lastTopMarg - 23));
        cb.showText(header2);
        cb.endText();
        cb.sanityCheck();
        // The band is 277 wide at x 298, so it lines up with the visitors column that drawMaterial
        // drew above.
        pngHeader.scaleAbsolute(277, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding + 278, (lastTopMarg - 30));
        document.add(pngHeader);

        if ((lastTopMarg - 30) < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }

        // The column widths 137 + 138 make the table 275 points wide, inside the 277-point band;
        // the first row holds bold headings and the second the values from settings.
        PdfPTable tablePrepared = new PdfPTable(2);
        tablePrepared.setTotalWidth(new float[]{137, 138});
        tablePrepared.setLockedWidth(true);
        tablePrepared.addCell(makeCell("Name Surname", rowHeigth, tableFontBold));
        tablePrepared.addCell(makeCell("Position / Title", rowHeigth, tableFontBold));
        tablePrepared.addCell(makeCell(this.storage.mSettings.getNameSurname(), rowHeigth, tableFont));
        tablePrepared.addCell(makeCell(this.storage.mSettings.getPosition(), rowHeigth, tableFont));
        tablePrepared.writeSelectedRows(0, -1, leftPedding + 278, (lastTopMarg - 30),
                writer.getDirectContent());

        return (lastTopMarg - 30);
    }

    /**
     * Draws two side-by-side tables, material deliveries at x 21 and official visitors at x 298,
     * filling both from one loop and flushing rows page by page. Returns the y below the material
     * rows and leaves the visitors bottom in OfficialVisitorMargin.
     */
    private int drawMaterial(Document document, PdfWriter writer,
                             int lastTopMarg) throws DocumentException {
        PdfContentByte cb = writer.getDirectContent();
        if (lastTopMarg < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }
        // The section starts 25 points below the previous one. With 400 coming in, the top becomes
        // 375, titles sit at 352, the band bottom and header rows start at 345, and data rows
        // begin at 330.
        lastTopMarg = lastTopMarg - 25;
        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String header1 = "Material Deliveries";
        String header2 = "Official Visitors";

        cb.setTextMatrix(120, (lastTopMarg - 23));
        cb.showText(header1);
        cb.setTextMatrix(400, (lastTopMarg - 23));
        cb.showText(header2);
        cb.endText();
        cb.sanityCheck();
        // Widths 276 and 277, with the second band at leftPedding + 278, leave a 2-point gap
        // between the two columns.
        pngHeader.scaleAbsolute(276, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding, (lastTopMarg - 30));
        document.add(pngHeader);
        pngHeader.scaleAbsolute(277, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding + 278, (lastTopMarg - 30));
        document.add(pngHeader);

        if ((lastTopMarg - 30) < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }
        PdfPTable tableMaterH = new PdfPTable(3);
        tableMaterH.setTotalWidth(new float[]{100, 100, 75});
        tableMaterH.setLockedWidth(true);
        PdfPTable tablOfficialH = new PdfPTable(3);
        tablOfficialH.setTotalWidth(new float[]{100, 100, 76});
        tablOfficialH.setLockedWidth(true);
        tableMaterH.addCell(makeCell("Supplier", rowHeigth, tableFontBold));
        tableMaterH.addCell(makeCell("Description", rowHeigth, tableFontBold));
        tableMaterH.addCell(makeCell("Qty", rowHeigth, tableFontBold));

        tablOfficialH.addCell(makeCell("Name Surname", rowHeigth, tableFontBold));
        tablOfficialH.addCell(makeCell("Representing", rowHeigth, tableFontBold));
        tablOfficialH.addCell(makeCell("Time", rowHeigth, tableFontBold));

        tableMaterH.writeSelectedRows(0, -1, leftPedding + 1, (lastTopMarg - 30),
                writer.getDirectContent());

        tablOfficialH.writeSelectedRows(0, -1, leftPedding + 278, (lastTopMarg - 30),
                writer.getDirectContent());

        // The header row was written at lastTopMarg - 30, so from here lastTopMarg - 15 is the top
        // of the first data row, one row height lower.
        lastTopMarg = lastTopMarg - 30;
        if ((lastTopMarg - 30) < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }
        PdfPTable tableMater = new PdfPTable(3);
        tableMater.setTotalWidth(new float[]{100, 100, 75});
        tableMater.setLockedWidth(true);
        PdfPTable tableOffic = new PdfPTable(3);
        tableOffic.setTotalWidth(new float[]{100, 100, 76});
        tableOffic.setLockedWidth(true);

        // currentRowCount counts loop steps since the last flush, lastRowId marks where the last
        // flush ended, and the two RowCount values count rows actually added to each table, since
        // the lists can have different lengths.
        int MaxRowPerSheet = 50;
        int currentRowCount = 0;
        int lastRowId = 0;
        int lastPageTopMargin = 0;
        int MaterilRowCount = 0;
        int OfficRowCount = 0;

        boolean isNewpage = false;
        int indexMax = 0;
        // The loop runs over the longer of the two lists; each table only receives rows while its
        // own list has entries left.
        int sizeV = storage.mVisitors.size();
        int sizeM = storage.mMaterial.size();
        if(sizeV>=sizeM){
            indexMax = sizeV;
        }else{
            indexMax = sizeM;
        }

        if (DEBUG) {
            indexMax = 8;
            sizeV=3;
            sizeM=8;
        }

        // Data rows that fit above the bottom margin on this page: starting from 345, (315 - 60) /
        // 15 = 17.
        int rowCountToFirstPage = ((lastTopMarg - 30) - buttomPageMargin) / rowHeigth;
        Log.d("rowCountToFirstPage", "" + rowCountToFirstPage);

        // Visitor rows come from entries 1 to sizeV - 2, so with two or fewer entries there is
        // nothing to draw; one blank row keeps an empty box under the heading, and the visitors
        // bottom is set one row lower.
        if(sizeV<=2) {
            tableOffic.addCell(makeCell(" ", rowHeigth, tableFont));
            tableOffic.addCell(makeCell(" ", rowHeigth, tableFont));
            tableOffic.addCell(makeCell(" ", rowHeigth, tableFont));
            tableOffic.writeSelectedRows(lastRowId, -1, leftPedding + 278, (lastTopMarg - 15),
                    writer.getDirectContent());
            OfficialVisitorMargin = (lastTopMarg-30);
        }else{
            OfficialVisitorMargin = (lastTopMarg-15);
        }
        // An empty material list also gets a single blank row so the left column is not left
        // without a box.
        if(sizeM<=0) {
            tableMater.addCell(makeCell(" ", rowHeigth, tableFont));
            tableMater.addCell(makeCell(" ", rowHeigth, tableFont));
            tableMater.addCell(makeCell(" ", rowHeigth, tableFont));
            tableMater.writeSelectedRows(lastRowId, -1, leftPedding + 1, (lastTopMarg - 15),
                    writer.getDirectContent());
        }

        for (int i = 0; i < indexMax-1; i++) {

                // Material row i comes from entry i for i up to sizeM - 2; visitor row i comes
                // from entry i + 1 for i up to sizeV - 2, and each added visitor row lowers
                // OfficialVisitorMargin by one row height.
                if (i < sizeM-1) {

                    if (DEBUG) {
                        tableMater.addCell(makeCell(" " + i, rowHeigth, tableFont));
                        tableMater.addCell(makeCell(" " + i, rowHeigth, tableFont));
                        tableMater.addCell(makeCell(" " + i, rowHeigth, tableFont));
                    } else {

                        tableMater.addCell(makeCell(storage.mMaterial.get(i).getSupplerName(), rowHeigth, tableFont));
                        tableMater.addCell(makeCell(storage.mMaterial.get(i).getDescription(), rowHeigth, tableFont));
                        tableMater.addCell(makeCell(storage.mMaterial.get(i).getQuantity(), rowHeigth, tableFont));

                    }
                    MaterilRowCount = MaterilRowCount +1;
                }

                if (i < sizeV-2) {
                    if (DEBUG) {
                        tableOffic.addCell(makeCell(" " + (i + 1), rowHeigth, tableFont));
                        tableOffic.addCell(makeCell(" " + (i + 1), rowHeigth, tableFont));
                        tableOffic.addCell(makeCell(" " + (i + 1), rowHeigth, tableFont));
                    } else {
                        tableOffic.addCell(makeCell(storage.mVisitors.get(i + 1).getName(), rowHeigth, tableFont));
                        tableOffic.addCell(makeCell(storage.mVisitors.get(i + 1).getCompany(), rowHeigth, tableFont));
                        tableOffic.addCell(makeCell(storage.mVisitors.get(i + 1).getTime(), rowHeigth, tableFont));

                    }
                    OfficialVisitorMargin = OfficialVisitorMargin-rowHeigth;
                    OfficRowCount = OfficRowCount+1;
                }

                // When the first page is full, every row added so far is written from the data
                // top, and a new page is opened only if loop steps remain; the visitors bottom
                // then restarts at 800.
                if (i == rowCountToFirstPage) {

                    tableMater.writeSelectedRows(0, MaterilRowCount, leftPedding + 1, (lastTopMarg - 15),
                            writer.getDirectContent());
                    tableOffic.writeSelectedRows(0, OfficRowCount, leftPedding + 278, (lastTopMarg - 15),
                            writer.getDirectContent());
                    if ((indexMax - 1 - i) > 0) {
                        Log.d("1 Next page will have count rows", "" + (indexMax-1 - i));
                        document.newPage();
                        OfficialVisitorMargin = 800;
                    }
                    isNewpage = true;
                    currentRowCount = 0;
                    lastRowId = i;

                }

                // After 50 steps on a continuation page, each table's rows since the last flush
                // are written from y 800 and another page is opened if rows remain.
                if (currentRowCount >= MaxRowPerSheet) {
                    if(lastRowId<MaterilRowCount) {
                        tableMater.writeSelectedRows(lastRowId + 1, MaterilRowCount, leftPedding + 1, 800,
                                writer.getDirectContent());
                    }

                    if(lastRowId<OfficRowCount) {
                        tableOffic.writeSelectedRows(lastRowId + 1, OfficRowCount, leftPedding + 278, 800,
                                writer.getDirectContent());
                    }
                    if ((indexMax - 1 - i) > 0) {
                        Log.d("2 Next page will have count rows", "" + (indexMax -1 - i));
                        document.newPage();
                        OfficialVisitorMargin = 800;
                    }
                    isNewpage = true;
                    currentRowCount = 0;
                    lastRowId = i;
                }
                currentRowCount = currentRowCount + 1;

        }
        // If paging happened, the remaining rows go on the last page from y 800, and the returned
        // y is 800 less one row height for each counted step after the first.
        if (currentRowCount > 0 && isNewpage) {

            if(lastRowId<MaterilRowCount) {
                tableMater.writeSelectedRows(lastRowId+1, -1, leftPedding + 1, 800,
                        writer.getDirectContent());
                      }
            if(lastRowId<OfficRowCount) {
                tableOffic.writeSelectedRows(lastRowId+1, -1, leftPedding + 278, 800,
                        writer.getDirectContent());
                    }


            lastPageTopMargin = 800 - (rowHeigth * (currentRowCount - 1));
        }
        // Without paging, every row goes on the current page from the data top; four rows starting
        // at 330 return 330 - 60 = 270.
        if (currentRowCount > 0 && !isNewpage) {
            if(lastRowId<MaterilRowCount) {
                tableMater.writeSelectedRows(lastRowId, -1, leftPedding + 1, lastTopMarg - 15,
                        writer.getDirectContent());
            }
            if(lastRowId<OfficRowCount) {
                tableOffic.writeSelectedRows(lastRowId, -1, leftPedding + 278, lastTopMarg - 15,
                        writer.getDirectContent());
            }
            lastPageTopMargin = ((lastTopMarg - 15) - (rowHeigth * currentRowCount));
        }

        // With no loop steps the section ends one row below the data top, e.g. 345 - 30 = 315.
        if (currentRowCount == 0) {
            lastPageTopMargin = lastTopMarg - 30;
        }
        Log.d("======tableOffic H      ", ""+tableOffic.getTotalHeight());
        Log.d("======Offic lastPageTopMargin ", ""+OfficialVisitorMargin);

        return lastPageTopMargin;
    }

    /**
     * Draws a full-width band and one cell holding the hinderance text from visitors entry 0, with
     * newlines turned into spaces so it wraps as a single paragraph; an empty text prints "None".
     * The cell grows with the text, so the table's measured height decides the returned y.
     */
    private int drawHinderance(Document document, PdfWriter writer,
                               int lastTopMarg) throws DocumentException {

        PdfContentByte cb = writer.getDirectContent();
        if (lastTopMarg < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }
        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String header1 = "Hinderance / Effect to Normal Progress (weather, accidents, breakdowns, delays, etc)";
        cb.setTextMatrix(110, (lastTopMarg - 23));
        cb.showText(header1);

        cb.endText();
        cb.sanityCheck();
        pngHeader.scaleAbsolute(555, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding, (lastTopMarg - 30));
        document.add(pngHeader);

        if ((lastTopMarg - 30) < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }

        PdfPTable table2 = new PdfPTable(1);
        table2.setTotalWidth(new float[]{553});
        table2.setLockedWidth(true);

        int lastPageTopMargin = lastTopMarg - 30;

        String str = "";
        if(storage.mVisitors.size()>0){
            str = storage.mVisitors.get(0).getHinderance().replace("\n", " ");

        }
        if(str.isEmpty()){
            str = "None";
        }
        PdfPCell cell = makeCellInfinum(str, 25, tableFont);
        table2.addCell(cell);
        table2.writeSelectedRows(0, -1, leftPedding + 1, lastPageTopMargin,
                writer.getDirectContent());
        int h = (int) table2.getTotalHeight();
        // The returned y is the table bottom plus 25: with the top at 300 and a table 40 high, it
        // returns 285, which drawMaterial then lowers by 25 again.
        lastPageTopMargin = lastPageTopMargin - h + 25;
        return lastPageTopMargin;
    }

    /**
     * Draws the four-column work progress table with location, activity, quantity with units, and
     * percent complete. Rows come from mActivity entries 1 to size() - 2, and the method returns
     * the y below the last row written.
     */
    private int drawProgress(Document document, PdfWriter writer,
                             int lastTopMarg) throws DocumentException {
        PdfContentByte cb = writer.getDirectContent();

        if (lastTopMarg < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }

        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String header1 = "Location / Area";
        String header2 = "Activity / Description of Work";
        String header3 = "Quantity";
        String header4 = "%Prog";
        cb.setTextMatrix(80, (lastTopMarg - 23));
        cb.showText(header1);
        cb.setTextMatrix(240, (lastTopMarg - 23));
        cb.showText(header2);
        cb.setTextMatrix(435, (lastTopMarg - 23));
        cb.showText(header3);
        cb.setTextMatrix(525, (lastTopMarg - 23));
        cb.showText(header4);
        cb.endText();
        cb.sanityCheck();
        // The four bands (180, 200, 100 and 70 wide at offsets 0, 182, 384 and 486) sit over the
        // table columns of 180, 202, 102 and 70.
        pngHeader.scaleAbsolute(180, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding, (lastTopMarg - 30));
        document.add(pngHeader);
        pngHeader.scaleAbsolute(200, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding + 182, (lastTopMarg - 30));
        document.add(pngHeader);
        pngHeader.scaleAbsolute(100, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding + 384, (lastTopMarg - 30));
        document.add(pngHeader);
        pngHeader.scaleAbsolute(70, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding + 486, (lastTopMarg - 30));
        document.add(pngHeader);

        if ((lastTopMarg - 30) < buttomPageMargin) {
            document.newPage();
            lastTopMarg = 800;
        }
        PdfPTable table2 = new PdfPTable(4);
        table2.setTotalWidth(new float[]{180, 202, 102, 70});
        table2.setLockedWidth(true);

        int MaxRowPerSheet = 50;
        int currentRowCount = 0;
        int lastRowId = 0;
        int lastPageTopMargin = 0;
        // Rows that fit on the current page below the band: from 400, (370 - 60) / 15 = 20.
        int countRowsForFirstPage = (lastTopMarg - 30 - buttomPageMargin) / rowHeigth;
        Log.d("countRowsForFirstPage ", "" + countRowsForFirstPage);

        boolean isNewpage = false;
        int size = storage.mActivity.size() - 1;

        if (DEBUG) {
            size = 58;
        }

        // With no activity rows, one blank row is added and counted, so the table shows an empty
        // line and the section ends one row below its top.
        if(size<=1) {
            table2.addCell(makeCell(" ", rowHeigth, tableFont));
            table2.addCell(makeCell(" ", rowHeigth, tableFont));
            table2.addCell(makeCell(" ", rowHeigth, tableFont));
            table2.addCell(makeCell(" ", rowHeigth, tableFont));
            currentRowCount = currentRowCount+1;
        }

        for (int i = 1; i < size; i++) {

            if (DEBUG) {
                table2.addCell(makeCell("Bla vla " + i, rowHeigth, tableFont));
                table2.addCell(makeCell("Bla vla", rowHeigth, tableFont));
                table2.addCell(makeCell("Bla ", rowHeigth, tableFont));
                table2.addCell(makeCell("Bla ", rowHeigth, tableFont));

            } else {

                table2.addCell(makeCell(storage.mActivity.get(i).getLocation(), rowHeigth, tableFont));
                table2.addCell(makeCell(storage.mActivity.get(i).getName(), rowHeigth, tableFont));
                String text = storage.mActivity.get(i).getQuantity() + " "
                        + storage.mActivity.get(i).getUnits();
                table2.addCell(makeCell(text, rowHeigth, tableFont));
                table2.addCell(makeCell(storage.mActivity.get(i).getCompleted() + " %", rowHeigth, tableFont));

            }
            // Data row i sits in table row i - 1, so writing rows 0 up to i covers every row added
            // so far; lastRowId = i makes the next flush start with the following entry.
            if (i == countRowsForFirstPage) {
                table2.writeSelectedRows(0, i, leftPedding + 1, lastTopMarg - 30,
                        writer.getDirectContent());
                document.newPage();
                isNewpage = true;
                currentRowCount = 0;
                lastRowId = i;
            }

            // On continuation pages, once more than 50 rows have been counted, rows lastRowId up
            // to i are written from y 800 and a new page begins.
            if (currentRowCount > MaxRowPerSheet) {

                table2.writeSelectedRows(lastRowId, i, leftPedding + 1, 800,
                        writer.getDirectContent());
                document.newPage();
                isNewpage = true;
                currentRowCount = 0;
                lastRowId = i;
            }
            currentRowCount = currentRowCount + 1;
        }
        // Rows left after the loop go on the last page from y 800, or, when no page break
        // happened, under the band on the current page; either way the return value subtracts one
        // row height per counted row.
        if (currentRowCount > 0 && isNewpage) {

            table2.writeSelectedRows(lastRowId, -1, leftPedding + 1, 800,
                    writer.getDirectContent());
            lastPageTopMargin = 800 - (rowHeigth * currentRowCount);
        }
        if (currentRowCount > 0 && !isNewpage) {

            table2.writeSelectedRows(lastRowId, -1, leftPedding + 1, lastTopMarg - 30,
                    writer.getDirectContent());
            lastPageTopMargin = (lastTopMarg - 30) - (rowHeigth * currentRowCount);
        }
        if (currentRowCount == 0) {
            lastPageTopMargin = lastTopMarg - 30;
        }

        return lastPageTopMargin;
    }

    /**
     * Draws the contractor list (name and hours) at x 21 beside an 18-column table of personnel
     * and plant hours with totals at x 203, both starting at y 565 below the rotated column
     * headings from drawNumOfResources. Rows come from mCompany entries 1 to size() - 2; the first
     * page takes 35 rows and later pages about 50.
     */
    private int drawContractSub(Document document, PdfWriter writer) throws DocumentException {
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String header1 = "Contractor / Subcontractors";
        String header2 = "Hours";
        cb.setTextMatrix(leftPedding + 2, 570);
        cb.showText(header1);
        cb.setTextMatrix(160, 570);
        cb.showText(header2);
        cb.endText();
        cb.sanityCheck();
        pngHeader.scaleAbsolute(128, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding, 565);
        document.add(pngHeader);
        pngHeader.scaleAbsolute(50, headerHigth);
        pngHeader.setAbsolutePosition(150, 565);
        document.add(pngHeader);

        PdfPTable table = new PdfPTable(2);
        table.setTotalWidth(new float[]{128, 50});
        table.setLockedWidth(true);

        PdfPTable table2 = new PdfPTable(18);
        table2.setTotalWidth(new float[]{rowWidth, rowWidth,
                rowWidth, rowWidth, rowWidth, rowWidth, rowWidth, rowWidth, rowWidth,
                rowWidth, rowWidth, rowWidth, rowWidth, rowWidth, rowWidth, rowWidth,
                rowWidth, rowWidth});
        table2.setLockedWidth(true);

        int MaxRowPerSheet = 50;
        int currentRowCount = 0;
        int lastRowId = 0;
        int lastPageTopMargin = 0;
        boolean isNewpage = false;
        int size = storage.mCompany.size() - 1;


        if (DEBUG) {
            size = 56;
        }

        // With no company rows, one blank row is added to both tables, with bold cells in the two
        // total columns, so the grid still shows.
        if(size<=1) {
            table.addCell(makeCell(" ", rowHeigth, tableFont));
            table.addCell(makeCell(" ", rowHeigth, tableFont));
            for (int k = 0; k < 18; k++) {

                if (k < 8) {
                    table2.addCell(makeCell(" ", rowHeigth, tableFont));
                }

                if (k == 8) {

                    table2.addCell(makeCell(" ", rowHeigth, tableFontBold));
                }

                if (k > 8 && k < 17) {
                    table2.addCell(makeCell(" ", rowHeigth, tableFont));
                }

                if (k == 17) {
                    table2.addCell(makeCell(" ", rowHeigth, tableFontBold));
                }

            }
            currentRowCount = currentRowCount+1;
        }

        for (int i = 1; i < size; i++) {

            if (DEBUG) {
                table.addCell(makeCell("Some text", rowHeigth, tableFont));
                table.addCell(makeCell("" + i, rowHeigth, tableFont));
            } else {
                table.addCell(makeCell(storage.mCompany.get(i).getName(), rowHeigth, tableFont));
                table.addCell(makeCell(storage.mCompany.get(i).getHoursWorked(), rowHeigth, tableFont));
            }

            // Each row fills all 18 columns in order: 8 personnel hours, the bold personnel total,
            // 8 plant hours, then the bold plant total; both lists need at least eight entries.
            for (int k = 0; k < 18; k++) {

                if (DEBUG) {
                    table2.addCell(makeCell("text" + i, rowHeigth, tableFont));

                } else {

                    if (k < 8) {
                        String hstr = storage.mCompany.get(i).getPresonList().get(k).getHours();
                        table2.addCell(makeCell(hstr, rowHeigth, tableFont));
                    }


                    if (k == 8) {

                        String hstr = "" + storage.mCompany.get(i).getTotalPersannal();
                        table2.addCell(makeCell(hstr, rowHeigth, tableFontBold));
                    }

                    if(k>8 && k<17){
                        String hstr = storage.mCompany.get(i).getPlantList().get(k-9).getHours();
                        table2.addCell(makeCell(hstr, rowHeigth, tableFont));
                    }

                    if (k == 17) {
                        String hstr = "" + storage.mCompany.get(i).getTotalPlant();
                        table2.addCell(makeCell(hstr, rowHeigth, tableFontBold));
                    }

                }
            }
            // Both tables are flushed together with the same row range so names stay level with
            // their hour cells.
            if (i == 35) {
                table.writeSelectedRows(0, i, leftPedding + 1, 565,
                        writer.getDirectContent());
                table2.writeSelectedRows(0, i, 203, 565,
                        writer.getDirectContent());
                document.newPage();
                isNewpage = true;
                currentRowCount = 0;
                lastRowId = i;
            }
            if (currentRowCount > MaxRowPerSheet) {
                table.writeSelectedRows(lastRowId, i, leftPedding + 1, 800,
                        writer.getDirectContent());
                table2.writeSelectedRows(lastRowId, i, 203, 800,
                        writer.getDirectContent());
                document.newPage();
                isNewpage = true;
                currentRowCount = 0;
                lastRowId = i;
            }
            currentRowCount = currentRowCount + 1;
        }
        // Remaining rows go either at the top of a continuation page or at 565 on the first page;
        // for example, 3 rows on the first page return 565 - 45 = 520.
        if (currentRowCount > 0 && isNewpage) {
            table.writeSelectedRows(lastRowId, -1, leftPedding + 1, 800,
                    writer.getDirectContent());
            table2.writeSelectedRows(lastRowId, -1, 203, 800,
                    writer.getDirectContent());
            lastPageTopMargin = 800 - rowHeigth * currentRowCount;
        }
        if (currentRowCount > 0 && !isNewpage) {
            table.writeSelectedRows(lastRowId, -1, leftPedding + 1, 565,
                    writer.getDirectContent());
            table2.writeSelectedRows(lastRowId, -1, 203, 565,
                    writer.getDirectContent());
            lastPageTopMargin = 565 - rowHeigth * currentRowCount;
        }

        if (currentRowCount == 0) {
            lastPageTopMargin = 565;
        }
        return lastPageTopMargin;
    }

    /**
     * Draws the resource heading band, the Personnel and Plant sub-bands, and one row of 18
     * rotated labels at x 203 from y 638, aligned over the table drawn by drawContractSub.
     */
    private void drawNumOfResources(Document document, PdfWriter writer)
            throws DocumentException, IOException {
        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String header = "Number of Resources (Personnel & Major Equipment)";
        String subheader1 = "Personnel";
        String subheader2 = "Major Plant and Equipment";
        cb.setTextMatrix(275, 666);
        cb.showText(header);
        cb.setTextMatrix(280, 645);
        cb.showText(subheader1);
        cb.setTextMatrix(424, 645);
        cb.showText(subheader2);
        cb.endText();
        cb.sanityCheck();
        pngHeader.scaleAbsolute(374, headerHigth);
        pngHeader.setAbsolutePosition(202, 660);
        document.add(pngHeader);
        pngHeader.scaleAbsolute(186, headerHigth);
        pngHeader.setAbsolutePosition(202, 638);
        document.add(pngHeader);
        pngHeader.scaleAbsolute(186, headerHigth);
        pngHeader.setAbsolutePosition(390, 638);
        document.add(pngHeader);

        PdfPTable table = new PdfPTable(18);
        table.setTotalWidth(372);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);

        // Personnel labels come from mResources entries 1 to 8 (index i + 1) and plant labels from
        // entries 9 to 16 (index i), with bold total labels at columns 8 and 17, so mResources
        // needs at least 17 entries.
        for (int i = 0; i < 18; i++) {

            if (i < 8) {
                String textCell = storage.mResources.get(i + 1).getName();
                table.addCell(makeVerticalCell(textCell, writer, bf));
            } else if (i == 8) {
                String textCell = "TOTAL PERSONNEL";
                table.addCell(makeVerticalCell(textCell, writer, bfBold));
            } else if (i > 8 && i < 17) {
                String textCell = storage.mResources.get(i).getName();
                table.addCell(makeVerticalCell(textCell, writer, bf));

            } else if (i == 17) {
                String textCell = "TOTAL PLANT";
                table.addCell(makeVerticalCell(textCell, writer, bfBold));
            }

        }

        table.writeSelectedRows(0, -1, 203, 638,
                writer.getDirectContent());
    }

    /**
     * Draws text at 7 points into a 72 × 10 template and wraps it in an image rotated 90 degrees,
     * so the label reads bottom to top in a narrow, tall cell.
     */
    private PdfPCell makeVerticalCell(String text, PdfWriter writer,
                                      BaseFont bfType) throws BadElementException {

        PdfTemplate template = writer.getDirectContent().createTemplate(72, 20);
        float size = 7;

        template.beginText();
        template.setRGBColorFillF(0, 0, 0);
        template.setFontAndSize(bfType, size);
        template.setTextMatrix(0, 2);
        template.showText(text);
        template.endText();
        template.setWidth(72);
        template.setHeight(10);

        Image img = Image.getInstance(template);
        img.setRotationDegrees(90);
        PdfPCell cell = new PdfPCell(img);
        cell.setPaddingBottom(1);
        cell.setPaddingLeft(4);
        cell.setPaddingRight(4);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);

        return cell;
    }

    /**
     * Draws the Weather band at y 660 and a four-row label/value table at x 21 under it, using the
     * same formatted strings that were copied into the CSV.
     */
    private void drawWeather(Document document, PdfWriter writer)
            throws DocumentException, IOException {
        PdfContentByte cb = writer.getDirectContent();

        cb.beginText();
        BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,
                false);
        cb.setFontAndSize(bf, 10);
        String header = "Weather";
        cb.setTextMatrix(90, 666);
        cb.showText(header);
        cb.endText();
        cb.sanityCheck();

        pngHeader.scaleAbsolute(180, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding, 660);
        document.add(pngHeader);

        PdfPTable table = new PdfPTable(2);
        // The per-column widths set next (69 + 109 = 178) replace this total, and locking keeps
        // the table at exactly that width.
        table.setTotalWidth(178);
        table.setTotalWidth(new float[]{69, 109});
        table.setLockedWidth(true);

        table.addCell(makeCell("Weather", rowHeigth, tableFont));
        table.addCell(makeCell(storage.mKeyInfo.getWeatherString(mParent), rowHeigth, tableFont));
        table.addCell(makeCell("Temp", rowHeigth, tableFont));
        table.addCell(makeCell(storage.mKeyInfo.getTempString(mParent), rowHeigth, tableFont));
        table.addCell(makeCell("Wind", rowHeigth, tableFont));
        table.addCell(makeCell(storage.mKeyInfo.getWindString(mParent), rowHeigth, tableFont));
        table.addCell(makeCell("Humidity", rowHeigth, tableFont));
        table.addCell(makeCell(storage.mKeyInfo.getHumidityString(mParent), rowHeigth, tableFont));

        table.writeSelectedRows(0, -1, leftPedding + 1, 660,
                writer.getDirectContent());
    }

    /**
     * Builds a centered, black-bordered cell with a fixed height; text that does not fit is cut
     * off rather than growing the row, which keeps the row-count arithmetic in the draw methods
     * valid.
     */
    private PdfPCell makeCell(String string, int higth, Font font) {
        PdfPCell cell = new PdfPCell(new Paragraph(string, font));
        cell.setColspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorderColor(new Color(0, 0, 0));
        cell.setUseBorderPadding(true);
        cell.setFixedHeight(higth);
        return cell;
    }

    /**
     * Same as makeCell but left-aligned.
     */
    private PdfPCell makeCellLeft(String string, int higth, Font font) {
        PdfPCell cell = new PdfPCell(new Paragraph(string, font));
        cell.setColspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorderColor(new Color(0, 0, 0));
        cell.setUseBorderPadding(true);
        cell.setFixedHeight(higth);
        return cell;
    }

    // Cell without a fixed height, so it grows with its text
    private PdfPCell makeCellInfinum(String string, int higth, Font font) {
        PdfPCell cell = new PdfPCell(new Paragraph(string, font));
        cell.setColspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorderColor(new Color(0, 0, 0));
        cell.setUseBorderPadding(true);
        return cell;
    }

    /**
     * Draws the Project Information band and three label/value lines at baselines 717, 702 and
     * 687, 15 points apart, with each value underlined 4 points below its baseline. All six rules
     * are collected as one path and drawn by a single stroke call.
     */
    private void drawProjectInfo(Document document, PdfWriter writer)
            throws DocumentException, IOException {
        PdfContentByte cb = writer.getDirectContent();
        cb.beginText();
        BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,
                false);
        cb.setFontAndSize(bf, 10);
        String prjInfo = "Project Information";
        cb.setTextMatrix(275, 738);
        cb.showText(prjInfo);
        cb.endText();
        cb.sanityCheck();

        pngHeader.scaleAbsolute(555, headerHigth);
        pngHeader.setAbsolutePosition(leftPedding, 732);
        document.add(pngHeader);

        cb.beginText();
        cb.setFontAndSize(bf, 10);
        String prjName = "Project Name ";
        String prjTown = "Town";
        String prjContr = "Contractor";
        String prjNo = "Project No.";
        String prjDate = "Date";
        String prjDay = "Day of Week";
        cb.setTextMatrix(leftPedding, 717);
        cb.showText(prjName);
        cb.setTextMatrix(leftPedding, 702);
        cb.showText(prjTown);
        cb.setTextMatrix(leftPedding, 687);
        cb.showText(prjContr);
        cb.setTextMatrix(91, 717);
        cb.showText(storage.mKeyInfo.getProjectName());
        cb.setTextMatrix(91, 702);
        cb.showText(storage.mKeyInfo.getTown());
        cb.setTextMatrix(91, 687);
        cb.showText(storage.mSettings.getCompanyName());

        cb.setTextMatrix(410, 717);
        cb.showText(prjNo);
        cb.setTextMatrix(435, 702);
        cb.showText(prjDate);
        cb.setTextMatrix(400, 687);
        cb.showText(prjDay);
        cb.setTextMatrix(470, 717);
        cb.showText(storage.mKeyInfo.getProjectNo());
        cb.setTextMatrix(470, 702);
        cb.showText(storage.mKeyInfo.getDate());
        cb.setTextMatrix(470, 687);
        cb.showText(storage.mKeyInfo.getDay());

        cb.endText();

        cb.setLineWidth(0.5f);
        cb.moveTo(90, 713);
        cb.lineTo(375, 713);

        cb.moveTo(90, 698);
        cb.lineTo(375, 698);

        cb.moveTo(90, 683);
        cb.lineTo(375, 683);
        cb.moveTo(470, 713);
        cb.lineTo(575, 713);

        cb.moveTo(470, 698);
        cb.lineTo(575, 698);

        cb.moveTo(470, 683);
        cb.lineTo(575, 683);
        cb.stroke();
        cb.sanityCheck();
    }

    /**
     * Draws the page-one title, the company address block, its band and the optional logo. It also
     * puts a borderless one-cell table containing a link paragraph near the page bottom at y 30;
     * since this runs once, that line appears only on the first page.
     */
    private void drawHeader(Document document, PdfWriter writer)
            throws DocumentException, IOException {
		PdfContentByte cb = writer.getDirectContent();
        Paragraph paragraph = new Paragraph("This Daily Report was generated using an ", tableFont);
        paragraph.setFont(tableFont);
        Anchor anchor1 = new Anchor("http://www.docmaker.example ", FontFactory.getFont(FontFactory.HELVETICA, 9, Font.UNDERLINE, new Color(0, 0, 255)));
        anchor1.setReference("http://www.docmaker.example/");
        anchor1.setName("top");
        paragraph.add(anchor1);
        paragraph.add(" template.");
        PdfPTable tableButton = new PdfPTable(1);
        tableButton.setTotalWidth(500);
        PdfPCell cell = new PdfPCell(paragraph);
        cell.setBorderWidth(0);
        tableButton.addCell(cell);
        tableButton.writeSelectedRows(0, -1, leftPedding+80, 30,
                writer.getDirectContent());
        cb.setLineWidth(0);
        cb.stroke();

		cb.beginText();
		BaseFont bf = BaseFont.createFont(BaseFont.HELVETICA_BOLD,
				BaseFont.CP1252, false);
		// The 15-point bold title at x 355 and the 10-point address lines at x 148 share one text
		// block; the font is switched inside it.
		cb.setFontAndSize(bf, 15);
		String text = "DAILY PROGRESS REPORT";
		cb.setTextMatrix(355, 806);
		cb.showText(text);
		bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252,
				false);

		cb.setFontAndSize(bf, 10);
		String adress = "Company Address";
		cb.setTextMatrix(194, 806);
		cb.showText(adress);
        cb.setTextMatrix(148, 787);
        cb.showText(storage.mSettings.getCompanyAdress()+" "+storage.mSettings.getTown());
        cb.setTextMatrix(148, 773);
        cb.showText(storage.mSettings.getZipCode());
        cb.setTextMatrix(148, 758);
        cb.showText("T: "+storage.mSettings.getPhone()+"     F: "+storage.mSettings.getFax());
         cb.endText();
		cb.sanityCheck();
        pngHeader.scaleAbsolute(200, headerHigth);
        pngHeader.setAbsolutePosition(148, 800);
		document.add(pngHeader);

        // The logo is re-encoded as JPEG at quality 100 and placed at 125 × 66 at the top left;
        // when no logo is stored, this step is skipped.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        Bitmap bitmap = this.storage.mSettings.getCompanyLogo();
        if(bitmap!=null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            Image jpg = Image.getInstance(stream.toByteArray());
            jpg.scaleAbsolute(125, 66);
            jpg.setAbsolutePosition(leftPedding, 754);
            document.add(jpg);
        }
    }

    /**
     * Shows the progress dialog through the activity's managed-dialog mechanism, so the activity
     * must create a dialog for Const.PROGRESS_DLG_ID.
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        if (mParent == null) {
            Log.d(this.getClass().getName(), "Not inizialized");
        } else {
            mParent.showDialog(Const.PROGRESS_DLG_ID);
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The dialog is removed before anything else so it closes on both success and failure.
        mParent.removeDialog(Const.PROGRESS_DLG_ID);
        // On failure only the not-saved message is shown, and none of the action follow-ups run.
        if (!result) {
            Utils.getDialogOk(mParent, "", mParent.getResources().getString(R.string.not_saved_worrning));
            return;
        }
        switch (ActionID) {
            case Const.GENERATE_REPORT:
                Utils.getDialogOk(mParent, "", mParent.getResources().getString(R.string.saved_worrning));

                break;

            // After sending, the report-menu flag in storage is reset and an UPDATE_UI message is
            // posted to the report menu screen's static handler so it refreshes; the open-only
            // action shows no message here.
            case Const.GENERATE_THEN_SEND_REPORT:
                storage.setReportMenuFalse();
                ReportMenuActivity.hUpdateUI.sendMessage(Message.obtain(ReportMenuActivity.hUpdateUI, Const.UPDATE_UI));
                Utils.getDialogOk(mParent, "", mParent.getResources().getString(R.string.saved_worrning));
                break;
        }
    }

    /**
     * Records the finished report in storage. It bumps the report number, totals personnel and
     * plant over companies 1 to size() - 2, takes a persistent unique id, and appends a Report
     * holding the PDF path, send name, mail and CSV line before saving.
     */
    private void saveNewReport(int ReportSend) {

        Log.d("SAVE PDF", "Just save");
        storage.mKeyInfo.saveNewReportNumber();
        int totalPers = 0;
        int totalPlant = 0;
        for (int i = 1; i < storage.mCompany.size() - 1; i++) {

            totalPers = totalPers + (storage.mCompany.get(i).getTotalPersannal());
            totalPlant = totalPlant + (storage.mCompany.get(i).getTotalPlant());
        }
        // The CSV number is the list size before any insertion; when the list is empty, a
        // placeholder Report built from time 0 ms is added first, so it holds index 0.
        CsvReport.setNo(""+storage.mReports.size());
        if(storage.mReports.size()==0){
            Calendar future = Calendar.getInstance();
            future.setTimeInMillis(0);
            storage.mReports.add(new Report(future));
        }
        // The unique id counter lives in shared preferences: it is read with default 0,
        // incremented and committed synchronously before use, so ids start at 1 and keep
        // increasing across runs.
        SharedPreferences sPref = Storage.getInstance(null).sPref;

        String key = "valUnicIntId";
        int reportId = sPref.getInt(key, 0);
        reportId = reportId+1;

        SharedPreferences.Editor _prefsEditor = sPref.edit();
        _prefsEditor.putInt(key, reportId);
        _prefsEditor.commit();

        Log.d("!!! saveNewReport", "Unic reportid = "+reportId);

        // The CSV string is generated here for storage and again below only for logging; both
        // calls read the same filled CsvReport.
        storage.mReports.add(new Report(reportId, ReportSend,
                storage.mKeyInfo.getProjectName(), storage.mKeyInfo.getDay(),
                storage.mKeyInfo.getDate(), ""+totalPers, ""+totalPlant,
                PdfPath, NameValid, storage.mKeyInfo.getMail(),CsvReport.makeCsvString(),storage.mKeyInfo.getDataCalendar()));

        Log.d("CSV ", CsvReport.makeCsvString());
        storage.saveReports(reportId);
    }

}
