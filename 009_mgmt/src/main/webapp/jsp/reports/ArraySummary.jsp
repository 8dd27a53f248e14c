<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Storage Arrays</title></head>
<body>
<cc:form name="ArraySummary" method="post">
<cc:alertinline name="Alert"/>
<h1>Storage Arrays</h1>
<cc:actiontable name="AssetTable"/>
</cc:form>
</body>
</html>
