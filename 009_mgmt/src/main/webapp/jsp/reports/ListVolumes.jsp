<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/cc.tld" prefix="cc" %>
<html>
<head><title>Volumes</title></head>
<body>
<cc:form name="ListVolumes" method="post">
<cc:alertinline name="Alert"/>
<h1>Volumes</h1>
<cc:actiontable name="ListVolumesTable"/>
</cc:form>
</body>
</html>
