<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Storage Pools</title></head>
<body>
<cc:form name="PoolsSummary" method="post">
<cc:alertinline name="Alert"/>
<h1>Storage Pools</h1>
<p><cc:child name="StaticText"/> <cc:child name="PageActionCombo"/></p>
<cc:actiontable name="PoolsSummaryTable"/>
</cc:form>
</body>
</html>
