<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Hosts</title></head>
<body>
<cc:form name="ListHosts" method="post">
<cc:alertinline name="Alert"/>
<h1>Hosts</h1>
<cc:actiontable name="AssetTable"/>
</cc:form>
</body>
</html>
