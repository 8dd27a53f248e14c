<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Select a Host</title></head>
<body>
<cc:form name="SelectHost" method="post">
<cc:alertinline name="Alert"/>
<h1>Select a Host</h1>
<p>Select one and press the button.</p>
<cc:actiontable name="SelectHostTable"/>
</cc:form>
</body>
</html>
