<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Volume Details</title></head>
<body>
<cc:form name="DetailVolume" method="post">
<cc:alertinline name="Alert"/>
<h1>Volume Details</h1>
<p>Jump to: <cc:child name="JumpTo"/></p>
<h2><a name="alarmDetails"></a>Alarms</h2>
<cc:actiontable name="AlarmDetailsTable"/>
<h2><a name="details"></a>Details</h2>
<cc:actiontable name="DetailsTable"/>
<h2><a name="healthDetails"></a>Health</h2>
<cc:actiontable name="HealthSummaryTable"/>
</cc:form>
</body>
</html>
