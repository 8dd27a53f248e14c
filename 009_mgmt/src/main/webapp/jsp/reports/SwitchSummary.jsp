<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Switches</title></head>
<body>
<cc:form name="SwitchSummary" method="post">
<cc:alertinline name="Alert"/>
<h1>Switches</h1>
<cc:actiontable name="AssetTable"/>
</cc:form>
</body>
</html>
