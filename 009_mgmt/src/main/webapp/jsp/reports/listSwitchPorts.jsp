<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Ports</title></head>
<body>
<cc:form name="listSwitchPorts" method="post">
<cc:alertinline name="Alert"/>
<h1>Ports</h1>
<h2><cc:child name="PageTitle"/></h2>
<cc:actiontable name="listSwitchPortsTable"/>
</cc:form>
</body>
</html>
