<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Port Details</title></head>
<body>
<cc:form name="PortDetails" method="post">
<cc:alertinline name="Alert"/>
<h1>Port Details</h1>
<p><cc:child name="useRuntime.PageMenu"/> <a href="#" onclick="var m=document.getElementsByName('PortDetails.useRuntime.PageMenu')[0]; if (m.value) location='PortDetails?PortDetails.PageMenuOption='+encodeURIComponent(m.value); return false;">Go</a></p>
<p>Jump to: <cc:child name="JumpTo"/></p>
<h2><cc:child name="PageTitle"/></h2>
<h2><a name="assetProperties"></a>Properties</h2>
<cc:actiontable name="ComponentProperties"/>
<h2><a name="healthSummary"></a>Health</h2>
<cc:actiontable name="ComponentHealth"/>
</cc:form>
</body>
</html>
