/*
 * Fetches today's fund net asset value rows from the SOAP service on a background thread and
 * delivers them as FundData objects through FundDownloadState. startDownload starts a new GetData
 * thread. Its run sends dbId "Fund", copies the fields of each child of the reply into a FundData,
 * and passes the whole list to fundDownloadDone only after the loop. A network, HTTP, XML or
 * runtime error, including a number field that is no number, ends in fundDownloadFail, and no list
 * is delivered.
 */
package com.cyvoza.download;

import com.cyvoza.entity.FundData;
import com.cyvoza.interface_classes.FundDownloadState;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用來取得即時更新的基金資料
 */
public class DownloadFundList {

    /**
     * Unlike the per-run list, this instance field is overwritten by each run with its reply's
     * child count, so it holds the count of whichever run set it last.
     */
    int rows = 0;//Table的計算
    String NAMESPACE = "http://tempuri.org/";
    String method_name = "GetTodayNav";
    GetData mGetData;
    FundDownloadState iFundDownloadState;


    public DownloadFundList(FundDownloadState iFundDownloadState) {
        this.iFundDownloadState = iFundDownloadState;
    }

    /**
     * 呼叫Thread的Geet
     */
    public void startDownload() {
        mGetData = new GetData();
        mGetData.start();
    }

    /**
     * Thread的Get
     */
    class GetData extends Thread {
        @Override
        public void run() {
            // Each run fills a list of its own, so a repeat download neither resends older rows
            // nor changes the list that an earlier fundDownloadDone handed to the caller.
            List<FundData> lstItems = new ArrayList<FundData>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            int MSG_TIMEOUT = 15000;
            SoapObject request = new SoapObject(NAMESPACE, method_name);
            // The database id is fixed; callers cannot choose another.
            request.addProperty("dbId", "Fund");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE("https://appservice.example/AppWebSvc/AppSvc.asmx", MSG_TIMEOUT);
            try {
                ht.call(NAMESPACE + method_name, envelope);
                SoapObject result = (SoapObject) envelope.getResponse();
                // A reply with no children gives an empty list to fundDownloadDone, not a failure.
                rows = result.getPropertyCount();
                for (int i = 0; i < rows; i++) {
                    SoapObject tempResult = (SoapObject) result.getProperty(i);
                    FundData resultData = new FundData();
                    //一個個取得資料
                    try {
                        resultData.setFundId(tempResult.getProperty("FundId").toString());
                        // The text "anyType{}" is stored as an empty ShareId, and any other text
                        // is stored as it is.
                        if (!tempResult.getProperty("ShareId").toString().equals("anyType{}")) {
                            resultData.setShareId(tempResult.getProperty("ShareId").toString());
                        } else {
                            resultData.setShareId("");
                        }
                        // The 'T' between date and time is replaced by a space to fit the pattern.
                        // If parsing still fails, the catch below skips Nav and every later field
                        // for this row, but the row is still added with only FundId and ShareId
                        // set.
                        resultData.setDdate(sdf.parse(tempResult.getProperty("Ddate").toString().replace("T", " ")));

                        // If Float.parseFloat gets non-numeric text, such as "anyType{}", it
                        // throws NumberFormatException, and the download ends in fundDownloadFail.
                        resultData.setNav(Float.parseFloat(tempResult.getProperty("Nav").toString()));
                        resultData.setPnav(Float.parseFloat(tempResult.getProperty("Pnav").toString()));
                        resultData.setPnavDiff(Float.parseFloat(tempResult.getProperty("PnavDiff").toString()));
                        // The rate is scaled by 100. For example, a reply of 0.0125 is stored as
                        // 1.25.
                        resultData.setPnavRate(Float.parseFloat(tempResult.getProperty("PnavRate").toString()) * 100);
                        resultData.setFundAlias1Share(tempResult.getProperty("FundAlias1Share").toString());
                        resultData.setFundTypeSymbolName(tempResult.getProperty("FundTypeSymbolName").toString());
                        resultData.setIntDistributionType(tempResult.getProperty("IntDistributionType").toString());
                        resultData.setPnavDigit(tempResult.getProperty("PnavDigit").toString());
                        resultData.setOffShelfDate(tempResult.getProperty("OffShelfDate").toString());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //加入item
                    lstItems.add(resultData);

                }
                //回傳下載完成的資料
                iFundDownloadState.fundDownloadDone(lstItems);
            } catch (HttpResponseException e) {
                e.printStackTrace();
                iFundDownloadState.fundDownloadFail();
            } catch (IOException e) {
                e.printStackTrace();
                iFundDownloadState.fundDownloadFail();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                iFundDownloadState.fundDownloadFail();
            } catch (RuntimeException e) {
                // a reply without the expected rows or fields, or a field that is no number
                e.printStackTrace();
                iFundDownloadState.fundDownloadFail();
            }
        }
    }
}
