<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Select a Storage Array</title></head>
<body>
<cc:form name="SelectStorage" method="post">
<cc:alertinline name="Alert"/>
<h1>Select a Storage Array</h1>
<p>Select one and press the button.</p>
<cc:actiontable name="SelectStorageTable"/>
</cc:form>
</body>
</html>
