<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Discovery Jobs</title></head>
<body>
<cc:form name="DiscoveryJob" method="post">
<cc:pagetitle name="DiscoveryJob"/>
<cc:alertinline name="Alert"/>
<h2>Running Discoveries</h2>
<cc:actiontable name="CurrentRunningTable"/>
</cc:form>
</body>
</html>
