/*
 * Top of the error-map object tree: a Service names a service and holds its Operation list, a
 * CommonMap and an UnknownError. Operation and CommonMap reach DestErrorMessage through ErrorMap,
 * while UnknownError holds one directly. All of these types are plain mutable beans, filled by
 * setters in any order.
 */
package mic.soa.sf.errormap.bo;

import java.util.List;

public class Service {

    private List<Operation> operationList;
    private CommonMap commonMap;
    private String serviceName;
    /**
     * Within this package the name UnknownError resolves to the local class, not
     * java.lang.UnknownError, because same-package types take precedence over the implicit
     * java.lang import.
     */
    private UnknownError unknownError;

    public List<Operation> getOperationList() {
        return operationList;
    }

    public void setOperationList(List<Operation> operationList) {
        this.operationList = operationList;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public CommonMap getCommonMap() {
        return commonMap;
    }

    public void setCommonMap(CommonMap commonMap) {
        this.commonMap = commonMap;
    }

    public UnknownError getUnknownError() {
        return unknownError;
    }

    public void setUnknownError(UnknownError unknownError) {
        this.unknownError = unknownError;
    }

    @Override
    public String toString() {
        final String TAB = "    ";

        String retValue = "";

        retValue =
            "Service ( " + super.toString() + TAB + "operationList = " + this.operationList + TAB + "commonMap = " +
            this.commonMap + TAB + "serviceName = " + this.serviceName + TAB + "unknownError = " + this.unknownError +
            TAB + " )";

        return retValue;
    }

}
