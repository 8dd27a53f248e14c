<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Host Bus Adapters</title></head>
<body>
<cc:form name="ListHbas" method="post">
<cc:alertinline name="Alert"/>
<h1>Host Bus Adapters</h1>
<cc:actiontable name="AssetTable"/>
</cc:form>
</body>
</html>
