/*
 * Builds a grid with a fixed header row and a fixed numbering column from StaticClass1.listNilai1,
 * with seven cells per row, and writes edited values back into that list. The constructor places
 * four tables: a corner caption, a header row in a horizontal scroller, a numbering column in a
 * vertical scroller, and the body inside a scroller nested both ways. It then measures the header
 * widths and builds each body row, giving its cells view ids 1..N and filling each from the
 * listNilai1 entry with the same position. The two inner scroller classes copy every scroll offset
 * to their partner, so the headers and the numbering follow the body. Editable cells share
 * sementara, pembanding and float_pembanding: each touch checks the previously touched cell
 * against the value it held when touched, turns it red if it changed, then records the new cell.
 * getListNilai reads cells back by the same ids after construction.
 */
package brt.com;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class table extends RelativeLayout
{
    /**
     * Used as the log tag when generateTableC_AndTable_D logs the measured header widths.
     */
    public final String TAG="TableMainLayout.java";
    /**
     * Each field is overwritten by every row as cells are built, so after construction it refers
     * to the matching cell of the last row.
     */
    EditText EditTextFuel, EditTextBase, EditTextInjector, EditTextIgnition;
    TextView TextViewTPS, TextViewRPM, TextViewAFR;
    Button ButtonB;
    /**
     * Eight labels: index 0 belongs to the corner cell in tableA, and indices 1..7 become the
     * seven header cells above the body columns; the array length also sizes headerCellsWidth.
     */
    String[] headers = {"                    ", "        TPS         ", "        RPM         ", "        F           ", "        AFR         ", "        B           ", "        IT          ", "        IG          "};
    TableLayout tableA,tableB,tableC,tableD;
    HorizontalScrollView horizontalScrollViewB,horizontalScrollViewD;
    ScrollView scrollViewC,scrollViewD;
    /**
     * Field initializers run after super(context) but before the constructor body, so jumlah_data
     * and the row list are ready first; the row count is listNilai1.size()/7 rounded down, e.g. 20
     * entries give 2 rows.
     */
    List<SampleObject>sampleObjects=sampleObjects();
    int jumlah_data,pembanding,penghitung,sementara,jumlah_data_sementara;
    /**
     * Slot 0 holds the corner cell width and slots 1..7 the header cell widths, filled by
     * getTableRowHeaderCellWidth and used as body column widths.
     */
    int[] headerCellsWidth=new int[headers.length];
    /**
     * status_hijau is 1 while cells are built after a TPS value above 100 and picks the green
     * style in the body view builders; fuel_pertama stays 0 until the first F cell exists.
     */
    int posisi,awalan,fuel_pertama,status_hijau;
    /**
     * Counts the full seven-cell groups before the current cell id; it starts at -1 so that id 1
     * raises it to 0.
     */
    int pengurang=-1;

    Context context;
    /**
     * Baseline value of the last touched B or IG cell, read as a float; pembanding plays the same
     * role for F and IT cells as an int.
     */
    float float_pembanding;
    public table(Context context)
    {
        super(context);
        this.penghitung=0;
        this.sementara=0;
        this.jumlah_data_sementara=0;
        this.awalan=0;
        this.fuel_pertama=0;
        this.status_hijau=0;
        this.context = context;
        // Pushes 0 onto the front of both shared lists; the touch listeners paint a cell red only
        // while start.get(0) is 0.
        StaticClass1.jumlah_blok.add(0,0);
        StaticClass1.start.add(0,0);
        initComponents();
        // Ids must be set before addComponentToMainLayout, because its RelativeLayout rules refer
        // to them.
        setComponentsId();
        setScrollViewAndHorizontalScrollViewTag();
        // The body's horizontal scroller sits inside the vertical scrollViewD, so the body scrolls
        // both ways while B and C each follow one axis.
        horizontalScrollViewB.addView(tableB);
        scrollViewC.addView(tableC);
        scrollViewD.addView(horizontalScrollViewD);
        horizontalScrollViewD.addView(tableD);
        addComponentToMainLayout();
        setBackgroundColor(Color.BLUE);
        // The header rows must exist before getTableRowHeaderCellWidth measures them and before
        // tableRowForTableD reads the child count of tableB's row.
        addTableRowToTableA();
        addTableRowToTableB();
        resizeHeaderHeight();
        // Widths must be filled before generateTableC_AndTable_D, because every body cell's params
        // use them.
        getTableRowHeaderCellWidth();
        generateTableC_AndTable_D();
        // Runs last because it pairs rows of C and D that must already exist.
        resizeBodyTableRowHeight();
    }


    //Just Initialization of data ~~
    List<SampleObject> sampleObjects(){
        List<SampleObject> sampleObjects=new ArrayList<SampleObject>();
        jumlah_data = StaticClass1.listNilai1.size();
        // Each SampleObject carries only its 1-based row number, shown in column C; entries beyond
        // whole groups of seven get no row of their own.
        for (int x = 1; x <= jumlah_data/7; x++){
            SampleObject sampleObject=new SampleObject(""+x,"","","","","","","");
            sampleObjects.add(sampleObject);
        }
        return  sampleObjects;
    }


    private void initComponents(){
        tableA=new TableLayout(context);
        tableB=new TableLayout(context);
        tableC=new TableLayout(context);
        tableD=new TableLayout(context);
        // The custom scroller classes carry the scroll syncing, which relies on the tags set in
        // setScrollViewAndHorizontalScrollViewTag.
        horizontalScrollViewB=new MyHorizontalScrollView(context);
        horizontalScrollViewD=new MyHorizontalScrollView(context);
        scrollViewC=new MyScrollView(context);
        scrollViewD=new MyScrollView(context);
        //Customize some of components
        tableA.setBackgroundColor(Color.BLUE);
        horizontalScrollViewB.setBackgroundColor(Color.BLUE);
    }




    private void setComponentsId(){
        // These ids must differ from the cell ids 1..N set in tableRowForTableD, which are also
        // found through findViewById on this layout. They stay clear while there are fewer than
        // 10000 cells.
        tableA.setId(10000);
        horizontalScrollViewB.setId(20000);
        scrollViewC.setId(30000);
        scrollViewD.setId(40000);
    }




    private void setScrollViewAndHorizontalScrollViewTag(){
        // These texts are compared case-insensitively in onScrollChanged to choose the partner
        // scroller, so any change here must be matched there.
        horizontalScrollViewB.setTag("horizontal scroll view b");
        horizontalScrollViewD.setTag("horizontal scroll view d");
        scrollViewC.setTag("scroll view c");
        scrollViewD.setTag("scroll view d");
    }




    private void addComponentToMainLayout(){
        /*Add Table B (Header) To The Right Side Of Table A (Header)*/
        RelativeLayout.LayoutParams componentB_Params=new RelativeLayout.
                LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentB_Params.addRule(RelativeLayout.RIGHT_OF,tableA.getId());


        /*Add Table C (First Column) Under The Table A (Header)*/
        RelativeLayout.LayoutParams componentC_Params=new RelativeLayout.
                LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        componentC_Params.addRule(RelativeLayout.BELOW,tableA.getId());

        /*Add Table Layout D To The Right Side of Component C and Below Table B*/
        RelativeLayout.LayoutParams componentD_Params=new RelativeLayout.
                LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // D goes right of C and below B, so with A in the top-left corner the four pieces form a
        // two-by-two grid.
        componentD_Params.addRule(RelativeLayout.RIGHT_OF,scrollViewC.getId());
        componentD_Params.addRule(RelativeLayout.BELOW,horizontalScrollViewB.getId());

        // tableA gets default params, so it sits in the top-left corner that the other rules are
        // anchored to.
        addView(tableA);
        addView(horizontalScrollViewB,componentB_Params);
        addView(scrollViewC,componentC_Params);
        addView(scrollViewD,componentD_Params);
    }



    private void addTableRowToTableA(){
        tableA.addView(componentATableRow());
    }


    private void addTableRowToTableB(){
        tableB.addView(componentBTableRow());
    }


    TableRow componentATableRow(){
        TableRow componentATableRow=new TableRow(context);
        // The blank first label only passes through the header styling; the text shown is then
        // replaced with "CAPTURE".
        TextView textView=headerTextView(headers[0]);
        textView.setText("CAPTURE");
        componentATableRow.addView(textView);
        return componentATableRow;
    }


    TableRow componentBTableRow(){
        TableRow componentBTableRow=new TableRow(context);
        int headerFieldCount=headers.length;
        // A single params object with a 2px left margin is set on all seven header cells; body
        // cells use the same left margin so the columns line up.
        TableRow.LayoutParams params=new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.MATCH_PARENT);
        params.setMargins(2,0,0,0);
        // Starts from headers[1] because headers[0] is the corner cell in tableA, giving seven
        // header cells.
        for (int x=0;x<headerFieldCount-1;x++){
            TextView textView=headerTextView(headers[x+1]);
            textView.setLayoutParams(params);
            componentBTableRow.addView(textView);
        }
        return componentBTableRow;
    }


    private void generateTableC_AndTable_D(){
        // Logs all eight measured widths, the corner cell first.
        for (int x=0;x<headerCellsWidth.length;x++)
            Log.v(TAG,headerCellsWidth[x]+"");
        // i is 1-based so tableRowForTableD can derive the cell ids of row i from it.
        for (int i=1;i<=sampleObjects.size();i++){
            SampleObject sampleObject=sampleObjects.get(i-1);
            TableRow tableRowForTableC=tableRowForTableC(sampleObject);
            TableRow tableRowForTableD=tableRowForTableD(sampleObject,i);
            tableRowForTableC.setBackgroundColor(Color.BLUE);
            tableRowForTableD.setBackgroundColor(Color.BLUE);
            tableC.addView(tableRowForTableC);
            tableD.addView(tableRowForTableD);
        }//For i
    }


    TableRow tableRowForTableC(SampleObject sampleObject){
        // Width matches the corner cell so the numbering column lines up under it; the height of
        // 35 is in pixels, and the top margin of 2 matches the body cells.
        TableRow.LayoutParams params=new TableRow.LayoutParams(headerCellsWidth[0],35);
        params.setMargins(0,2,0,0);
        TableRow tableRowForTableC=new TableRow(context);
        TextView textView=bodyTextViewNomer(sampleObject.header1);
        tableRowForTableC.addView(textView,params);
        return tableRowForTableC;
    }


    TableRow tableRowForTableD(SampleObject sampleObject,int rowCount){
        TableRow tableRowForTableD=new TableRow(context);
        // loopCount is the number of header cells, 7, so row rowCount gets ids rowCount*7-6 to
        // rowCount*7; row 2, for example, gets ids 8 to 14.
        int loopCount= ((TableRow)tableB.getChildAt(0)).getChildCount();
        int awal=rowCount*loopCount+1 - loopCount;
        int akhir=rowCount*loopCount;
        int kolom=1;
        for (int x=awal;x<=akhir;x++){
            // kolom walks from 1 to loopCount so each body cell takes the width of the header cell
            // above it. headerCellsWidth[0] belongs to column C.
            TableRow.LayoutParams params=new TableRow.LayoutParams(headerCellsWidth[kolom],TableRow.LayoutParams.MATCH_PARENT);
            params.setMargins(2,2,0,0);
            kolom++;
            boolean cek=false;
            Nilai1 nilai = null;
            // pengurang rises whenever x-1 is a multiple of 7, that is at ids 1, 8, 15 and so on,
            // and x-pengurang*7 then gives the column 1..7; for x=10, pengurang is 1, which
            // selects case 3 (F). This works only because ids arrive in ascending order across all
            // rows.
            if (mod(x - 1, 7) == 0 )pengurang++;
            switch (x-(pengurang*7)){
                case 1:
                    Log.w(x+"","TPS");
                    // Linear scan that takes the first listNilai1 entry whose position equals the
                    // cell id; every case repeats the same search.
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek) {
                        int z=(int)nilai.getNilai();
                        int control=z;
                        NilaiInt logger = new NilaiInt();
                        // values above 100 carry the logger position in the thousands
                        if (z>100){
                            // The local posisi below shadows the field of the same name; for
                            // example, 3045 shows 45 and is logged into tabel_logger as value 3 at
                            // position x, and status_hijau then stays 1 for the following cells
                            // until a TPS value of 100 or less resets it.
                            control=mod(z,1000);
                            int posisi = z/1000;
                            status_hijau=1;
                            logger.setNilai(posisi);
                            logger.setPosisi(x);
                            StaticClass1.tabel_logger.add(logger);
                        }else {
                            status_hijau=0;
                        }

                        TextViewTPS=bodyTextView(""+control);
                    }
                    else
                        TextViewTPS=bodyTextView("");
                    // When no entry matched, status_hijau is left unchanged, so this cell keeps
                    // the colouring chosen at the previous TPS cell; the id x is what the touch
                    // listeners and getListNilai use in findViewById.
                    TextViewTPS.setId(x);
                    tableRowForTableD.addView(TextViewTPS,params);
                    break;
                case 2:
                    Log.w(x+"","RPM");
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek) {
                        // The int cast drops any fraction before display.
                        TextViewRPM=bodyTextView(""+(int)nilai.getNilai());
                    }
                    else
                        TextViewRPM=bodyTextView("");
                    TextViewRPM.setId(x);
                    tableRowForTableD.addView(TextViewRPM,params);
                    break;
                case 3:
                    Log.w(x+"","F");
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek){
                        // F cells default to "0", which is non-empty, so getListNilai later writes
                        // it back as 0 even when the cell was never edited.
                        EditTextFuel=bodyTextViewF(""+(int)nilai.getNilai());
                    }else {
                        EditTextFuel=bodyTextViewF("0");
                    }
                    EditTextFuel.setId(x);
                    tableRowForTableD.addView(EditTextFuel,params);
                    break;
                case 4:
                    Log.w(x+"","AFR");
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek) {
                        // Shown without the int cast, unlike TPS, RPM, F and IT.
                        TextViewAFR =bodyTextView(""+nilai.getNilai());
                    }
                    else
                        TextViewAFR =bodyTextView("");
                    TextViewAFR.setId(x);
                    tableRowForTableD.addView(TextViewAFR,params);
                    break;
                case 5:
                    Log.w(x+"","AFR");
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek)
                    {
                        // B cells default to "0.00"; like the other editable defaults, this is
                        // non-empty and gets written back by getListNilai.
                        EditTextBase =bodyTextViewB(""+nilai.getNilai());
                    }
                    else
                        EditTextBase =bodyTextViewB("0.00");
                    EditTextBase.setId(x);
                    tableRowForTableD.addView(EditTextBase,params);
                    break;
                case 6:
                    Log.w(x+"","IT");
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek) {
                        EditTextInjector =bodyTextViewIT(""+(int)nilai.getNilai());
                    }
                    else
                        EditTextInjector =bodyTextViewIT("0");
                    EditTextInjector.setId(x);
                    tableRowForTableD.addView(EditTextInjector,params);
                    break;
                case 7:
                    Log.w(x+"","IG");
                    for (int i=0;i<StaticClass1.listNilai1.size();i++){
                        if (x==StaticClass1.listNilai1.get(i).getPosisi()){
                            nilai=StaticClass1.listNilai1.get(i);
                            cek=true;
                            break;
                        }
                    }
                    if (cek){
                        EditTextIgnition =bodyTextViewIG(""+nilai.getNilai());
                    }
                    else
                        EditTextIgnition =bodyTextViewIG("0.0");
                    EditTextIgnition.setId(x);
                    tableRowForTableD.addView(EditTextIgnition,params);
                    break;
            }
        }

        return tableRowForTableD;
    }
    // Modulo that is never negative
    private int mod(int x, int y)
    {
        // Java's % keeps the sign of x, so mod(-3, 7) gives -3 and then -3+7 = 4.
        int result = x % y;
        if (result < 0) result += y;
        return result;
    }
    TextView bodyTextViewNomer(String label){
        TextView bodyTextView=new TextView(context);
        bodyTextView.setBackgroundColor(Color.WHITE);
        bodyTextView.setTextColor(Color.BLACK);
        bodyTextView.setText(label);
        bodyTextView.setGravity(Gravity.CENTER);
        bodyTextView.setPadding(5,5,5,5);
        // Carries the same "Kosong" tag as uncoloured body cells.
        bodyTextView.setTag("Kosong");
        // Converts 80 dp and 35 dp to pixels with the display density; at density 2 that is 160 by
        // 70 px.
        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        bodyTextView.setHeight(tinggi);
        bodyTextView.setWidth(lebar) ;
        return bodyTextView;
    }

    TextView bodyTextView(String label){
        TextView bodyTextView=new TextView(context);
        // The colour and tag depend on status_hijau at creation time; the "logger data" tag is not
        // "Save", so such cells can still turn red when touched.
        if (status_hijau==1) {
            bodyTextView.setBackgroundColor(Color.GREEN);
            bodyTextView.setTag("logger data");
        } else
        {
            bodyTextView.setBackgroundColor(Color.WHITE);
            bodyTextView.setTag("Kosong");
        }
        bodyTextView.setTextColor(Color.BLACK);
        bodyTextView.setText(label);
        bodyTextView.setGravity(Gravity.CENTER);
        bodyTextView.setPadding(5,5,5,5);

        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        bodyTextView.setHeight(tinggi);
        bodyTextView.setWidth(lebar) ;
        return bodyTextView;
    }
    EditText bodyTextViewF(String label){
        EditText bodyTextViewF=new EditText(context);
        if (status_hijau==1) {
            bodyTextViewF.setBackgroundColor(Color.GREEN);
            bodyTextViewF.setTag("logger data");
        } else
        {
            bodyTextViewF.setBackgroundColor(Color.WHITE);
            bodyTextViewF.setTag("Kosong");
        }

        bodyTextViewF.setTextColor(Color.BLACK);
        bodyTextViewF.setText(label);
        bodyTextViewF.setGravity(Gravity.CENTER);
        bodyTextViewF.setPadding(5,5,5,5);
        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        bodyTextViewF.setHeight(tinggi);
        bodyTextViewF.setWidth(lebar) ;
        // Input goes through SignedDecimalKeyListener and a range filter built with the bounds
        // -100 and 100.
        bodyTextViewF.setKeyListener(SignedDecimalKeyListener.getInstance());
        bodyTextViewF.setFilters(new InputFilter[]{new range("-100", "100") });
        // Only for the first F cell built, which is row 1's cell id 3: the baseline comes from its
        // own text, sementara becomes 3 and 3 is pushed onto posisi_tabel, so the first touch
        // anywhere compares against cell 3.
        if (fuel_pertama==0) {
            pembanding=Integer.parseInt(bodyTextViewF.getText().toString());
            StaticClass1.posisi_tabel.add(0, 3);
            StaticClass1.start.add(0,0);
            fuel_pertama = 1;
            sementara = 3;
        }
        bodyTextViewF.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.w("cek","cek");
                // w1 is the previously touched cell; the cast holds because sementara only ever
                // holds 3 or the id of a touched F, B, IT or IG cell.
                EditText w1 = ((EditText)findViewById(sementara));
                String cek=w1.getText().toString();
                int keadaan;

                // An empty previous cell always counts as changed.
                if (cek.trim().equals(""))
                    keadaan = 1;
                else {
                    // mod 7 gives the column: 5 is B and 0 is IG, which are parsed as floats and
                    // compared with float_pembanding; the rest are F or IT, parsed as ints and
                    // compared with pembanding. For example, sementara 12 gives 5, the B cell of
                    // row 2.
                    int posisi = mod(sementara, 7);

                    if (posisi == 5 || posisi == 0){
                        float float_pembandingnya=Float.parseFloat(w1.getText().toString());
                        if (float_pembandingnya == float_pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }
                    else {
                        int pembandingnya=Integer.parseInt(w1.getText().toString());
                        if (pembandingnya == pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }


                }

                // Paints red only while the front of StaticClass1.start is 0 and the cell is not
                // tagged "Save"; the red tag "Warna RED" records the change.
                if (StaticClass1.start.get(0)==0) {
                    if (keadaan == 1) {
                        if (!w1.getTag().equals("Save")) {
                            w1.setBackgroundColor(Color.RED);
                            w1.setTag("Warna RED");
                        }
                    }
                }
                // This assigns the field posisi, because the local declared in the else block is
                // out of scope here; the touched cell becomes the new comparison target.
                posisi=v.getId();
                sementara=posisi;
                EditText h=((EditText)findViewById(posisi));
                String cek_lagi=h.getText().toString();
                // An empty touched cell gets a baseline of 0, so on the next touch it counts as
                // changed only if it is still empty or holds a value other than 0.
                if (cek_lagi.trim().equals(""))
                    pembanding=0;
                else
                    pembanding=Integer.parseInt(h.getText().toString());
                // Pushes the id and a 0 onto the front of the shared lists, so the next touch sees
                // 0 at the front of start unless that list changes in between.
                StaticClass1.posisi_tabel.add(0,v.getId());
                StaticClass1.start.add(0,0);

                // Returning false lets the EditText handle the touch itself, so focus and the
                // cursor still work.
                return false;
            }
        });
        return bodyTextViewF;
    }
    EditText bodyTextViewB(String label){
        EditText bodyTextViewB=new EditText(context);

        if (status_hijau==1) {
            bodyTextViewB.setBackgroundColor(Color.GREEN);
            bodyTextViewB.setTag("logger data");
        } else
        {
            bodyTextViewB.setBackgroundColor(Color.WHITE);
            bodyTextViewB.setTag("Kosong");
        }
        bodyTextViewB.setTextColor(Color.BLACK);
        bodyTextViewB.setText(label);
        bodyTextViewB.setGravity(Gravity.CENTER);
        bodyTextViewB.setPadding(5, 5, 5, 5);
        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        bodyTextViewB.setHeight(tinggi);
        bodyTextViewB.setWidth(lebar);
        bodyTextViewB.setKeyListener(SignedDecimalKeyListener2.getInstance());
        bodyTextViewB.setFilters(new InputFilter[]{new range2(2)});
        bodyTextViewB.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.w("cek","cek");
                EditText w1 = ((EditText)findViewById(sementara));
                String cek=w1.getText().toString();
                int keadaan;

                if (cek.trim().equals(""))
                    keadaan = 1;
                else {
                    int posisi = mod(sementara, 7);

                    if (posisi == 5 || posisi == 0){
                        float float_pembandingnya=Float.parseFloat(w1.getText().toString());
                        if (float_pembandingnya == float_pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }
                    else {
                        int pembandingnya=Integer.parseInt(w1.getText().toString());
                        if (pembandingnya == pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }


                }

                if (StaticClass1.start.get(0)==0) {
                    if (keadaan == 1) {
                        if (!w1.getTag().equals("Save")) {
                            w1.setBackgroundColor(Color.RED);
                            w1.setTag("Warna RED");
                        }
                    }
                }
                posisi=v.getId();
                sementara=posisi;
                EditText h=((EditText)findViewById(posisi));
                String cek_lagi=h.getText().toString();
                // Unlike the F and IT listeners, the new baseline goes into float_pembanding,
                // matching the float comparison used when sementara mod 7 is 5.
                if (cek_lagi.trim().equals(""))
                    float_pembanding=0;
                else
                    float_pembanding=Float.parseFloat(h.getText().toString());
                StaticClass1.posisi_tabel.add(0,v.getId());
                StaticClass1.start.add(0,0);

                return false;
            }
        });
        // hasFocus is not checked, so the value is normalised both when the cell gains focus and
        // when it loses it.
        bodyTextViewB.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    float val= Float.parseFloat(bodyTextViewB.getText().toString());
                    // The value is read in hundredths and accepted from 0 to 2000, i.e. 0.00 to
                    // 20.00: 12.5 gives 1250 and is kept, 25 gives 2500 and becomes "0.00". Text
                    // that is not a number throws and is left unchanged.
                    int value=(int)(val*100);
                    if (value<=2000&&value>=0) {
                        // String.valueOf reformats the accepted value, so "7.50" is shown as
                        // "7.5".
                        bodyTextViewB.setText(String.valueOf(val));
                    } else {
                        bodyTextViewB.setText("0.00");

                    }
                }catch (NumberFormatException ex)
                {
                }

            }
        });
        return bodyTextViewB;
    }
    EditText bodyTextViewIG(String label){
        EditText bodyTextViewIG=new EditText(context);
        if (status_hijau==1) {
            bodyTextViewIG.setBackgroundColor(Color.GREEN);
            bodyTextViewIG.setTag("logger data");
        } else
        {
            bodyTextViewIG.setBackgroundColor(Color.WHITE);
            bodyTextViewIG.setTag("Kosong");
        }
        bodyTextViewIG.setTextColor(Color.BLACK);
        bodyTextViewIG.setText(label);
        bodyTextViewIG.setGravity(Gravity.CENTER);
        bodyTextViewIG.setPadding(5,5,5,5);
        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        bodyTextViewIG.setHeight(tinggi);
        bodyTextViewIG.setWidth(lebar) ;
        bodyTextViewIG.setKeyListener(SignedDecimalKeyListener2.getInstance());
        bodyTextViewIG.setFilters(new InputFilter[]{new range2(1)});
        // Same as the B listener, including the float baseline, since IG cells fall in column 0 of
        // mod 7.
        bodyTextViewIG.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.w("cek", "cek");
                EditText w1 = ((EditText) findViewById(sementara));
                String cek = w1.getText().toString();
                int keadaan;

                if (cek.trim().equals(""))
                    keadaan = 1;
                else {
                    int posisi = mod(sementara, 7);

                    if (posisi == 5 || posisi == 0) {
                        float float_pembandingnya = Float.parseFloat(w1.getText().toString());
                        if (float_pembandingnya == float_pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    } else {
                        int pembandingnya = Integer.parseInt(w1.getText().toString());
                        if (pembandingnya == pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }


                }

                if (StaticClass1.start.get(0)==0) {
                    if (keadaan == 1) {
                        if (!w1.getTag().equals("Save")) {
                            w1.setBackgroundColor(Color.RED);
                            w1.setTag("Warna RED");
                        }
                    }
                }
                posisi = v.getId();
                sementara = posisi;
                EditText h = ((EditText) findViewById(posisi));
                String cek_lagi = h.getText().toString();
                if (cek_lagi.trim().equals(""))
                    float_pembanding = 0;
                else
                    float_pembanding = Float.parseFloat(h.getText().toString());
                StaticClass1.posisi_tabel.add(0, v.getId());
                StaticClass1.start.add(0, 0);

                return false;
            }
        });
        bodyTextViewIG.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    float val= Float.parseFloat(bodyTextViewIG.getText().toString());
                    // The value is read in tenths and kept only if it is a multiple of 5 and
                    // between 0 and 90: 12.5 gives 125 and is kept, 12.3 gives 123 with remainder
                    // 3 and becomes "0.0", and 95 is over 90 and also becomes "0.0".
                    int value=(int)(val*10);
                    int hasil=mod(value,5);
                    if (hasil==0&&val<=90&&val>=0) {
                        bodyTextViewIG.setText(String.valueOf(val));
                    } else {
                        bodyTextViewIG.setText("0.0");

                    }
                }catch (NumberFormatException ex)
                {
                }
            }
        });
        return bodyTextViewIG;
    }
    EditText bodyTextViewIT(String label){
        EditText bodyTextViewIT=new EditText(context);
        if (status_hijau==1) {
            bodyTextViewIT.setBackgroundColor(Color.GREEN);
            bodyTextViewIT.setTag("logger data");
        } else
        {
            bodyTextViewIT.setBackgroundColor(Color.WHITE);
            bodyTextViewIT.setTag("Kosong");
        }
        bodyTextViewIT.setTextColor(Color.BLACK);
        bodyTextViewIT.setText(label);
        bodyTextViewIT.setGravity(Gravity.CENTER);
        bodyTextViewIT.setPadding(5,5,5,5);
        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        bodyTextViewIT.setHeight(tinggi);
        bodyTextViewIT.setWidth(lebar) ;
        bodyTextViewIT.setKeyListener(SignedDecimalKeyListener3.getInstance());
        // Input goes through SignedDecimalKeyListener3 and a range filter built with the bounds 0
        // and 720.
        bodyTextViewIT.setFilters(new InputFilter[]{new range("0", "720") });
        // Same as the F listener: the baseline is parsed as an int into pembanding.
        bodyTextViewIT.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.w("cek","cek");
                EditText w1 = ((EditText)findViewById(sementara));
                String cek=w1.getText().toString();
                int keadaan;

                if (cek.trim().equals(""))
                    keadaan = 1;
                else {
                    int posisi = mod(sementara, 7);

                    if (posisi == 5 || posisi == 0){
                        float float_pembandingnya=Float.parseFloat(w1.getText().toString());
                        if (float_pembandingnya == float_pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }
                    else {
                        int pembandingnya=Integer.parseInt(w1.getText().toString());
                        if (pembandingnya == pembanding)
                            keadaan = 0;
                        else
                            keadaan = 1;
                    }


                }

                if (StaticClass1.start.get(0)==0) {
                    if (keadaan == 1) {
                        if (!w1.getTag().equals("Save")) {
                            w1.setBackgroundColor(Color.RED);
                            w1.setTag("Warna RED");
                        }
                    }
                }
                posisi=v.getId();
                sementara=posisi;
                EditText h=((EditText)findViewById(posisi));
                String cek_lagi=h.getText().toString();
                if (cek_lagi.trim().equals(""))
                    pembanding=0;
                else
                    pembanding=Integer.parseInt(h.getText().toString());
                StaticClass1.posisi_tabel.add(0,v.getId());
                StaticClass1.start.add(0,0);

                return false;
            }
        });
        return bodyTextViewIT;
    }
    TextView headerTextView(String label){
        TextView headerTextView=new TextView(context);
        headerTextView.setBackgroundColor(Color.WHITE);
        headerTextView.setTextColor(Color.BLACK);
        headerTextView.setText(label);
        headerTextView.setGravity(Gravity.CENTER);
        headerTextView.setPadding(5,5,5,5);
        // Header cells are 90 by 40 dp, larger than the 80 by 35 dp body cells; their measured
        // widths become the body column widths.
        int lebar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, getResources().getDisplayMetrics());
        int tinggi = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        headerTextView.setHeight(tinggi);
        headerTextView.setWidth(lebar) ;
        return headerTextView;
    }
    void resizeHeaderHeight(){
        // Compares the single row of A with the single row of B and stretches the shorter one to
        // the taller height.
        TableRow productNameHeaderTableRow = (TableRow)tableA.getChildAt(0);
        TableRow productInfoTableRow=(TableRow)tableB.getChildAt(0);
        int rowAHeight=viewHeight(productNameHeaderTableRow);
        int rowBHeight=viewHeight(productInfoTableRow);
        // On equal heights the B row is chosen and set to that same height.
        TableRow tableRow=rowAHeight<rowBHeight?productNameHeaderTableRow:productInfoTableRow;
        int finalHeight=rowAHeight>rowBHeight?rowAHeight:rowBHeight;
        matchLayoutHeight(tableRow,finalHeight);
    }

    void getTableRowHeaderCellWidth(){
        // 1 + 7 = 8 cells, matching the length of headerCellsWidth; slot 0 comes from A and slot x
        // from B's child x-1.
        int tableAChildCount=((TableRow)tableA.getChildAt(0)).getChildCount();
        int tableBChildCount=((TableRow)tableB.getChildAt(0)).getChildCount();

        for(int x=0;x<tableAChildCount+tableBChildCount;x++){
            if (x==0){
                headerCellsWidth[x]=viewWidth(((TableRow)tableA.getChildAt(0)).getChildAt(x));
            }else{
                headerCellsWidth[x]=viewWidth(((TableRow)tableB.getChildAt(0)).getChildAt(x-1));
            }
        }//for
    }

    void resizeBodyTableRowHeight(){
        // Rows of C and D at the same index were built together, so the two tables have the same
        // row count.
        int tableC_ChildCount=tableC.getChildCount();
        for (int x=0;x<tableC_ChildCount;x++){
            TableRow productNameHeaderTableRow = (TableRow)tableC.getChildAt(x);
            TableRow productInfoTableRow=(TableRow)tableD.getChildAt(x);
            int rowAHeight=viewHeight(productNameHeaderTableRow);
            int rowBHeight=viewHeight(productInfoTableRow);
            TableRow tableRow=rowAHeight<rowBHeight?productNameHeaderTableRow:productInfoTableRow;
            int finalHeight=rowAHeight>rowBHeight?rowAHeight:rowBHeight;
            matchLayoutHeight(tableRow,finalHeight);
        }
    }
    private void matchLayoutHeight(TableRow tableRow,int height){
        int tableRowChildCount=tableRow.getChildCount();
        //if one table row only have 1 field, then set the height
        if (tableRow.getChildCount()==1){
            View view=tableRow.getChildAt(0);
            TableRow.LayoutParams params=(TableRow.LayoutParams)view.getLayoutParams();
            params.height=height-(params.bottomMargin+ params.topMargin);
            return;
        }


        //if the table row have many fields
        for (int x=0;x<tableRowChildCount;x++){
            View view=tableRow.getChildAt(x);
            TableRow.LayoutParams params=(TableRow.LayoutParams)view.getLayoutParams();
            if (!isTheHeighestLayout(tableRow,x)){
                params.height=height-(params.bottomMargin+ params.topMargin);
                return;
            }
        }//for
    }


    /**
     * Child have different height. we need to make all the height are same.
     * The height must follow the highest height
     */
    private boolean isTheHeighestLayout(TableRow tableRow,int layoutPosition){
        int tableRowChildCount=tableRow.getChildCount();
        // Ties go to the last cell because of the <= comparison, e.g. heights 40, 40, 35 give
        // position 1.
        int heighestViewPosition=-1;
        int viewHeight=0;

        for(int x=0;x<tableRowChildCount;x++){
            View view=tableRow.getChildAt(x);
            int height=viewHeight(view);
            if (viewHeight<=height){
                heighestViewPosition=x;
                viewHeight=height;
            }
        }
        return heighestViewPosition==layoutPosition;
    }
    /**
     * Read a View height
     */
    private int viewHeight(View view){
        // measure(0,0) passes UNSPECIFIED specs with size 0, so the view reports its own wanted
        // size without a parent constraint; this is what these helpers can read before layout has
        // run.
        view.measure(0,0);
        return view.getMeasuredHeight();
    }

    /**
     * Read a View Width
     */
    private int viewWidth(View view){
        view.measure(0,0);
        return view.getMeasuredWidth();
    }


    /**
     * Writes each non-empty EditText back into listNilai1, replacing the entry whose position
     * equals the cell id. Empty cells, and the TPS, RPM and AFR TextViews, keep their existing
     * entry.
     */
    public void getListNilai(){
        // The bound is read again on every pass; an id with no earlier entry adds one entry, which
        // grows the list and extends the range of ids visited.
        for (int i=1;i<=StaticClass1.listNilai1.size();i++) {
            Nilai1 nilai = new Nilai1();
            View cell = findViewById(i);
            // findViewById returns null for ids beyond the grid, and instanceof is false for null,
            // so those ids are skipped as well.
            EditText editText = cell instanceof EditText ? (EditText) cell : null;
            if (editText != null) {
                String teks = String.valueOf(editText.getText());
                if (!teks.equals("")&&teks!=null) {
                    // Removes the entries at this position; the new entry is appended at the end,
                    // so updated entries move to the end of the list. For example, cell 3 with
                    // "12" drops the old position-3 entry and adds (12.0, 3) last.
                    for (int j=0;j<StaticClass1.listNilai1.size();j++){
                        if (StaticClass1.listNilai1.get(j).getPosisi()==i){
                            StaticClass1.listNilai1.remove(j);
                        }
                    }

                    // Every editable column is stored as a double: "7.5" from a B cell gives 7.5,
                    // and "12" from an F cell gives 12.0.
                    nilai.setNilai(Double.parseDouble(teks));
                    nilai.setPosisi(i);
                    StaticClass1.listNilai1.add(nilai);
                }
            }
        }
    }



    class MyHorizontalScrollView extends HorizontalScrollView {
        public MyHorizontalScrollView(Context context) {
            super(context);
        }
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // B's horizontal scroll moves D and D's moves B, with y held at 0; the partner's
            // scrollTo fires its own onScrollChanged with the same offset, and View.scrollTo only
            // calls onScrollChanged when the offset actually changes, so the echo stops there.
            if (((String)getTag()).equalsIgnoreCase("horizontal scroll view b")) {
                horizontalScrollViewD.scrollTo(l, 0);
            } else {
                horizontalScrollViewB.scrollTo(l, 0);
            }
        }
    }

    class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            // Same pairing for vertical scrolling: column C and the body scroller scrollViewD
            // follow each other, with x held at 0.
            if (((String)getTag()).equalsIgnoreCase("scroll view c")){
                scrollViewD.scrollTo(0, t);
            }else{
                scrollViewC.scrollTo(0,t);
            }
        }
    }
}
