<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Zone Details</title></head>
<body>
<cc:form name="DetailZone" method="post">
<cc:alertinline name="Alert"/>
<h1>Zone Details</h1>
<p><cc:child name="PageAction"/> <a href="#" onclick="var m=document.getElementsByName('DetailZone.PageAction')[0]; if (m.value) location='DetailZone?DetailZone.PageActionHref='+encodeURIComponent(m.value); return false;">Go</a></p>
<cc:actiontable name="DetailsTable"/>
</cc:form>
</body>
</html>
